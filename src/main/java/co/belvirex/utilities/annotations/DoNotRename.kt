/*
 * Marks classes; the mark is kept in bytecode but cannot be read by reflection at runtime.
 */
package co.belvirex.utilities.annotations

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class DoNotRename
