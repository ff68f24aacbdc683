package app.search

/**
 * Content type for a row item: the item is looked up, but no specific type is reported.
 */
class ItemTypeLambda(val movies: ArrayList<*>) :
    (Int) -> Any? {
        /**
         * An index out of range still throws; every item shares a null content type.
         */
        override fun invoke(index: Int): Any? {
            movies[index]
            return null
        }
}
