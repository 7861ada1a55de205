/*
 * Holds an image's original URL, which may be null.
 */
package co.belvirex.app.models.recharge

data class RechargeImage(val original: String?)
