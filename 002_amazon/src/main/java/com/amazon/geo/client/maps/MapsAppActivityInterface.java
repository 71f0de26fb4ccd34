package com.amazon.geo.client.maps;

/**
 * Interface that all activities of the Maps App should implement
 */
public interface MapsAppActivityInterface {
}
