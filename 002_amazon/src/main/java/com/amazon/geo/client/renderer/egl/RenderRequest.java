package com.amazon.geo.client.renderer.egl;

/**
 * The amount of work requested from the render loop, in increasing order.
 */
enum RenderRequest {
	/**
	 * Do not render at all.
	 */
	IDLE,
	/**
	 * Only process events.
	 */
	EVENTS,
	/**
	 * Process events and run the process step without drawing.
	 */
	PROCESS,
	/**
	 * Process events, draw a frame and run the process step.
	 */
	RENDER,
}
