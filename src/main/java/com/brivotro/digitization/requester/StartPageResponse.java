/*
 * A named BaseResponse subtype with no behavior of its own, kept for one request.
 */
package com.brivotro.digitization.requester;

public abstract class StartPageResponse extends BaseResponse {
}
