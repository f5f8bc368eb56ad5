/*
 * Adds nothing to BaseResponse beyond giving this callback its own named type.
 */
package com.brivotro.digitization.requester;

public abstract class ShareIntegralResponse extends BaseResponse {
}
