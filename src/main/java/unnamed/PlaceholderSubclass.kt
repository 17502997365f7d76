/*
 * Concrete subclass of QuestionnaireListener that adds nothing of its own.
 */
package unnamed

class PlaceholderSubclass : QuestionnaireListener()
