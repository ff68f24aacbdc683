/*
 * Fixed pager page count of three, matching pages 0 to 2 in PagerPageContent.
 */
package app.search

object PagerPageCount : () -> Int {
    override fun invoke() = 3
}
