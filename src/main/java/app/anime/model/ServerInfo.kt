/*
 * Describes a server by its name, its data name and an optional data id.
 */
package app.anime.model

data class ServerInfo(val name: String, val dataName: String, val dataId: String?)
