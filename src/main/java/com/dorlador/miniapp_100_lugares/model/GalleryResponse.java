/*
 * Backend answer whose rows are gallery images.
 */
package com.dorlador.miniapp_100_lugares.model;

public class GalleryResponse extends BaseResponse<GalleryItem> {
}
