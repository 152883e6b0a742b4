/*
 * Backend answer whose rows are items, from both the list call and the detail call.
 */
package com.dorlador.miniapp_100_lugares.model;

public class ItemListResponse extends BaseResponse<Item> {
}
