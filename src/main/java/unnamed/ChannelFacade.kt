/*
 * Joins ChannelBase and MetadataProvider into one internal interface and adds no members of its
 * own.
 */
package unnamed

internal interface ChannelFacade : ChannelBase, MetadataProvider
