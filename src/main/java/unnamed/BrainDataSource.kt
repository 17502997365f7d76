/*
 * Marks a DataSource kind with no members of its own.
 */
package unnamed

interface BrainDataSource : DataSource
