/*
 * A server answer type that declares no fields beyond HttpResult.
 */
package com.jd.surdoc.dmv.services;

import com.jd.surdoc.services.http.HttpResult;

public class ReferrerResult extends HttpResult {
}
