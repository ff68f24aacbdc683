package com.welrevex.core.data.model.anime

import com.google.gson.annotations.SerializedName as b_2

data class GraphQLRequest(
    @field:b_2("query") val query: String,
    @field:b_2("variables") val variables: Variables
) {
    /**
     * Defaults ask for the first page of 20 items; id stays null unless set.
     */
    data class Variables(
        @field:b_2("page") val page: Int = 1,
        @field:b_2("perPage") val perPage: Int = 20,
        @field:b_2("id") val id: Int? = null
    )
}
