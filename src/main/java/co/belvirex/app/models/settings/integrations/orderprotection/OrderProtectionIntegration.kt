/*
 * The Integration subtype that Gson builds for settings entries named order_protection.
 */
package co.belvirex.app.models.settings.integrations.orderprotection

import co.belvirex.app.models.settings.integrations.Integration

class OrderProtectionIntegration : Integration()
