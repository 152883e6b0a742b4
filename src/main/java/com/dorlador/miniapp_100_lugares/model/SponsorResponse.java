/*
 * Backend answer whose rows are sponsors, from the sponsor call.
 */
package com.dorlador.miniapp_100_lugares.model;

public class SponsorResponse extends BaseResponse<Sponsor> {
}
