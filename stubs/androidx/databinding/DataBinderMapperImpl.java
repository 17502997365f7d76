/*
 * Stand-in for the class that the data-binding compiler writes into an app: the mapper that
 * DataBindingUtil asks for every binding, merging the app's mappers. It names the app module's
 * mapper, com.hihonor.intelligent.DataBinderMapperImpl, which brings in every module's mapper
 * (its collectDependencies); the name is loaded by the runtime when a layout is first looked up,
 * so this class builds before that mapper is in the build. Each module mapper that the app's
 * mapper collects is named here as well, in its order, so that a module's layouts bind while the
 * app's mapper is still out of the build; the runtime skips a name whose mapper is absent and adds
 * a mapper reached twice once. The search feature's mapper (feature.search), which binds the search
 * page's layouts, the library search page's (magiclibrary.search.presentation), the quick-service pages' (feature.fastserviceapp), the multi-scene floor's (feature.multi.scene) and the person module's
 * (feature.person), which binds the personal center and its setting pages, the info card's (feature.infocard), which
 * binds the board feed's banner row, and the feed's (com.hihonor.feed),
 * which binds its screens' and rows' layouts, are named as well; so is every other module mapper
 * in the build (battery card, bluetooth, floors, icon service card, workspace, …), after them.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.hihonor.intelligent");
    addMapper("com.hihonor.android.support");
    addMapper("com.hihonor.contentcard.myschedule");
    addMapper("com.hihonor.express");
    addMapper("com.hihonor.intelligent.appconfig");
    addMapper("com.hihonor.intelligent.base");
    addMapper("com.hihonor.intelligent.contract.appcollect");
    addMapper("com.hihonor.intelligent.contract.appupdate");
    addMapper("com.hihonor.intelligent.contract.card");
    addMapper("com.hihonor.intelligent.contract.express");
    addMapper("com.hihonor.intelligent.contract.fastapp");
    addMapper("com.hihonor.intelligent.contract.infocard");
    addMapper("com.hihonor.intelligent.feature.infocard");
    addMapper("com.hihonor.intelligent.contract.informationflow");
    addMapper("com.hihonor.intelligent.contract.mainpage");
    addMapper("com.hihonor.intelligent.contract.minepage");
    addMapper("com.hihonor.intelligent.contract.monitorlink");
    addMapper("com.hihonor.intelligent.contract.person");
    addMapper("com.hihonor.intelligent.contract.protocol");
    addMapper("com.hihonor.intelligent.contract.push");
    addMapper("com.hihonor.intelligent.contract.scene");
    addMapper("com.hihonor.intelligent.contract.welcome");
    addMapper("com.hihonor.intelligent.contract.workspace");
    addMapper("com.hihonor.intelligent.core");
    addMapper("com.hihonor.intelligent.feature.fastapp");
    addMapper("com.hihonor.intelligent.feature.fastserviceapp");
    addMapper("com.hihonor.intelligent.feature.privacyprotocol");
    addMapper("com.hihonor.intelligent.feature.search");
    addMapper("com.hihonor.intelligent.feature.multi.scene");
    addMapper("com.hihonor.intelligent.feature.minepage");
    addMapper("com.hihonor.intelligent.feature.person");
    addMapper("com.hihonor.intelligent.feature.agcard.presentation");
    addMapper("com.hihonor.intelligent.feature.hotlistcard.presentation");
    addMapper("com.hihonor.intelligent.feature.card.presentation");
    addMapper("com.hihonor.intelligent.feature.cardshelf");
    addMapper("com.hihonor.intelligent.libappmarketinstall");
    addMapper("com.hihonor.intelligent.libcardmenu");
    addMapper("com.hihonor.intelligent.libfastappcard");
    addMapper("com.hihonor.intelligent.magicui");
    addMapper("com.hihonor.intelligent.noticeview");
    addMapper("com.dorbebex.feed.noticeview");
    addMapper("com.hihonor.feed");
    addMapper("com.hihonor.intelligent.popupstrategy");
    addMapper("com.hihonor.intelligent.recentcard");
    addMapper("com.hihonor.intelligent.secondchannel");
    addMapper("com.hihonor.intelligent.switches");
    addMapper("com.hihonor.intelligent.tracker");
    addMapper("com.hihonor.intelligent.utils");
    addMapper("com.hihonor.intelligent.widget");
    addMapper("com.hihonor.magiclibrary.appmanager");
    addMapper("com.hihonor.magiclibrary.appmanager.data");
    addMapper("com.hihonor.magiclibrary.appmanager.domain");
    addMapper("com.hihonor.magiclibrary.appmanager.presentation");
    addMapper("com.hihonor.magiclibrary.core");
    addMapper("com.hihonor.magiclibrary.dialog.presentation");
    addMapper("com.hihonor.magiclibrary.home.data");
    addMapper("com.hihonor.magiclibrary.home.domain");
    addMapper("com.hihonor.magiclibrary.home.presentation");
    addMapper("com.hihonor.magiclibrary.mainpage.presentation");
    addMapper("com.hihonor.magiclibrary.sdk");
    addMapper("com.hihonor.magiclibrary.search.domain");
    addMapper("com.hihonor.magiclibrary.search.presentation");
    addMapper("com.hihonor.magiclibrary.tracker");
    addMapper("com.hihonor.magiclibrary.utils");
    addMapper("com.hihonor.magiclibrary.widget");
    addMapper("com.hihonor.servicecore.iconview");
    addMapper("com.hihonor.servicecore.mock");
    addMapper("com.hihonor.servicecore.network");
    addMapper("com.hihonor.batterycard");
    addMapper("com.hihonor.batterycore.grs");
    addMapper("com.hihonor.batterycore.services");
    addMapper("com.hihonor.hm.content.tag");
    addMapper("com.hihonor.intelligent.contract.feature");
    addMapper("com.hihonor.intelligent.contract.grs");
    addMapper("com.hihonor.intelligent.contract.http");
    addMapper("com.hihonor.intelligent.contract.token");
    addMapper("com.hihonor.intelligent.contract.tracker");
    addMapper("com.hihonor.intelligent.feature.account");
    addMapper("com.hihonor.intelligent.feature.agcard.data");
    addMapper("com.hihonor.intelligent.feature.agcard.domain");
    addMapper("com.hihonor.intelligent.feature.appcollect");
    addMapper("com.hihonor.intelligent.feature.appupdate");
    addMapper("com.hihonor.intelligent.feature.appwidget");
    addMapper("com.hihonor.intelligent.feature.bluetooth");
    addMapper("com.hihonor.intelligent.feature.card.data");
    addMapper("com.hihonor.intelligent.feature.card.domain");
    addMapper("com.hihonor.intelligent.feature.collapse.permanent");
    addMapper("com.hihonor.intelligent.feature.floor");
    addMapper("com.hihonor.intelligent.feature.grs");
    addMapper("com.hihonor.intelligent.feature.hotlistcard.data");
    addMapper("com.hihonor.intelligent.feature.hotlistcard.domain");
    addMapper("com.hihonor.intelligent.feature.icon_service_card");
    addMapper("com.hihonor.intelligent.feature.information_flow");
    addMapper("com.hihonor.intelligent.feature.mainpage");
    addMapper("com.hihonor.intelligent.feature.maipage");
    addMapper("com.hihonor.intelligent.feature.monitorlink");
    addMapper("com.hihonor.intelligent.feature.more.permanent");
    addMapper("com.hihonor.intelligent.feature.oobe");
    addMapper("com.hihonor.intelligent.feature.push");
    addMapper("com.hihonor.intelligent.feature.quickengine");
    addMapper("com.hihonor.intelligent.feature.recommend");
    addMapper("com.hihonor.intelligent.feature.recommend.dialog.data");
    addMapper("com.hihonor.intelligent.feature.recommend.dialog.presentation");
    addMapper("com.hihonor.intelligent.feature.welcome");
    addMapper("com.hihonor.intelligent.feature.workspace");
  }
}
