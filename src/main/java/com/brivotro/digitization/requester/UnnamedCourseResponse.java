/*
 * Only a named subtype of BaseResponse; it adds no methods or state.
 */
package com.brivotro.digitization.requester;

public abstract class UnnamedCourseResponse extends BaseResponse {
}
