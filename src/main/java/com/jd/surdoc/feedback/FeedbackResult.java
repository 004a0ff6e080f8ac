/*
 * A parsed server answer that declares nothing beyond HttpResult.
 */
package com.jd.surdoc.feedback;

import com.jd.surdoc.services.http.HttpResult;

public class FeedbackResult extends HttpResult {
}
