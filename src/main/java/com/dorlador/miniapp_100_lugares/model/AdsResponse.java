/*
 * Backend answer whose rows are Ad objects, returned by the ads call.
 */
package com.dorlador.miniapp_100_lugares.model;

public class AdsResponse extends BaseResponse<Ad> {
}
