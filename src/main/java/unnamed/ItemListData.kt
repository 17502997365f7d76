/*
 * Subclass that fixes ApiConstants.TypeToken's type argument to AppDao.
 */
package unnamed

class ItemListData :
    ApiConstants.TypeToken<AppDao>()
