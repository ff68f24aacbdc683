/*
 * Request body for a GraphQL call: the query text plus variables for paging and an optional media
 * id.
 */
package com.welrevex.core.data.model.anime

import com.google.gson.annotations.SerializedName

data class GraphQLRequest(
    @field:SerializedName("query") val query: String,
    @field:SerializedName("variables") val variables: Variables
) {
    /**
     * Defaults ask for page 1 with 20 items per page; with default Gson settings a null id is left
     * out of the JSON.
     */
    data class Variables(
        @field:SerializedName("page") val page: Int = 1,
        @field:SerializedName("perPage") val perPage: Int = 20,
        @field:SerializedName("id") val id: Int? = null
    )
}
