package com.jd.surdoc.services.http;

import java.io.Serializable;

/**
 * Base of every parsed server answer. Serializable, because results travel in Intents and Bundles.
 */
public class HttpResult implements Serializable {
	private static final long serialVersionUID = 1L;
}
