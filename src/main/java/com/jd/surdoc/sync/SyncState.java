/*
 * Sync lifecycle; stopSync leaves Complete as it is, and the next beginSync sets Start.
 */
package com.jd.surdoc.sync;

enum SyncState {
	Stop, Start, Complete
}
