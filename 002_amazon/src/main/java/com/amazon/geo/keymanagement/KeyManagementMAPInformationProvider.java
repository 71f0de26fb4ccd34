/*
 * Supplies an information provider class for the key manager, adding no members.
 */
package com.amazon.geo.keymanagement;

import com.amazon.identity.auth.device.api.MAPInformationProvider;

public class KeyManagementMAPInformationProvider extends MAPInformationProvider {
}
