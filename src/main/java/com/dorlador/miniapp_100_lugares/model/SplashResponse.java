/*
 * Backend answer whose rows are splash rows, from the splash call.
 */
package com.dorlador.miniapp_100_lugares.model;

public class SplashResponse extends BaseResponse<Splash> {
}
