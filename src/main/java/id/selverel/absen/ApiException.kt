/*
 * Carries the HTTP status, or 0 for transport failures, alongside the message.
 */
package id.selverel.absen

class ApiException(val code: Int, message: String) : Exception(message)
