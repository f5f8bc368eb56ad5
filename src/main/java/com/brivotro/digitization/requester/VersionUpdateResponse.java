/*
 * Gives one request's callback its own type; everything else is inherited from BaseResponse.
 */
package com.brivotro.digitization.requester;

public abstract class VersionUpdateResponse extends BaseResponse {
}
