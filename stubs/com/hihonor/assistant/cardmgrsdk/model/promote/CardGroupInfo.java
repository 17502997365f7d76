/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): a group of promoted cards, each with
 * its widget or quick-app form and its menus.
 */
package com.hihonor.assistant.cardmgrsdk.model.promote;

import java.util.List;

public class CardGroupInfo {
    private String groupId;
    private List<Card> cards;

    public String getGroupId() {
        return groupId;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public static class Card {
        private String cardId;
        private String cardName;
        private String serviceId;
        private String serviceKey;
        private String serviceName;
        private String brief;
        private String size;
        private String appName;
        private String cpId;
        private String cpName;
        private String brandName;
        private String title;
        private String privacyLevel;
        private int type;
        private JsInfo jsInfo;
        private WidgetInfo widgetInfo;
        private List<PermanentMenus> menuList;

        public String getCardId() {
            return cardId;
        }

        public String getCardName() {
            return cardName;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceKey() {
            return serviceKey;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getBrief() {
            return brief;
        }

        public String getSize() {
            return size;
        }

        public String getAppName() {
            return appName;
        }

        public String getCpId() {
            return cpId;
        }

        public String getCpName() {
            return cpName;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getTitle() {
            return title;
        }

        public String getPrivacyLevel() {
            return privacyLevel;
        }

        public int getType() {
            return type;
        }

        public JsInfo getJsInfo() {
            return jsInfo;
        }

        public WidgetInfo getWidgetInfo() {
            return widgetInfo;
        }

        public List<PermanentMenus> getMenuList() {
            return menuList;
        }

        /** A card's quick-app form. */
        public static class JsInfo {
            private String showPackageName;
            private String showUrl;
            private String versionCode;
            private String rpkDownloadUrl;
            private String minPlatformVersion;

            public String getShowPackageName() {
                return showPackageName;
            }

            public String getShowUrl() {
                return showUrl;
            }

            public String getVersionCode() {
                return versionCode;
            }

            public String getRpkDownloadUrl() {
                return rpkDownloadUrl;
            }

            public String getMinPlatformVersion() {
                return minPlatformVersion;
            }
        }

        /** A card's app-widget form. */
        public static class WidgetInfo {
            private String versionCode;
            private String showPackageName;
            private String showClassName;
            private String minVersion;
            private String minAndroidApiLevel;
            private String contentProviderName;

            public String getVersionCode() {
                return versionCode;
            }

            public String getShowPackageName() {
                return showPackageName;
            }

            public String getShowClassName() {
                return showClassName;
            }

            public String getMinVersion() {
                return minVersion;
            }

            public String getMinAndroidApiLevel() {
                return minAndroidApiLevel;
            }

            public String getContentProviderName() {
                return contentProviderName;
            }
        }

        /** One entry of a card's menu. */
        public static class PermanentMenus {
            private String itemName;
            private String link;
            private String itemIconUrl;
            private int linkType;
            private int menuType;

            public String getItemName() {
                return itemName;
            }

            public String getLink() {
                return link;
            }

            public String getItemIconUrl() {
                return itemIconUrl;
            }

            public int getLinkType() {
                return linkType;
            }

            public int getMenuType() {
                return menuType;
            }
        }
    }
}
