/*
 * Adds no behavior to BaseResponse; it only gives this request's callback a type of its own.
 */
package com.brivotro.digitization.requester;

public abstract class SaveChapterResponse extends BaseResponse {
}
