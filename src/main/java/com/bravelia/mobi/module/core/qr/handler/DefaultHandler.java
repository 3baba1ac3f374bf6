/*
 * Adds no format of its own: it forwards to the next handler, or returns a plain QrPayload when it
 * is last.
 */
package com.bravelia.mobi.module.core.qr.handler;

public class DefaultHandler extends QrHandler {

}
