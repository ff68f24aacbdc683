/*
 * Gives the speech list-entry type a second name in this package.
 */
package speech

typealias AiSubtitleModel = app.speech.model.ListEntry
