/*
 * Enum of ten constants, each overriding toString with its own fixed label. The labels begin with
 * the numbers 1 to 10 in declaration order. Each label names a start...Result call or another
 * entry and the UI action tied to it.
 */
package com.telsavo.natureofdisease;

public enum ResultLogType {
    /**
     * Because toString is overridden, name() still returns the constant's identifier, while
     * toString returns the label.
     */
    HANDLE_INTENT {
        @Override
        public String toString() {
            return "1.startActivityResult:handleIntent 검색제안> 처방상세";
        }
    }, AD_ADAPTER_ITEM_CLICK_DETAIL {
        @Override
        public String toString() {
            return "2.startActivityResult:ADAdapter_itemClicked 리사이클 > 처방상세";
        }
    }, ADAPTER_ITEM_CLICK_DETAIL {
        @Override
        public String toString() {
            return "3.startActivityResult:Adapter_itemClicked 리사이클 > 처방상세";
        }
    }, ADD_FAB {
        @Override
        public String toString() {
            return "4. startAddActivityResult:처방추가 FAB 버튼 클릭:FAB_bUTTON:AddActivity";
        }
    }, EDIT_AD_ADAPTER_ITEM_LONG_CLICK {
        @Override
        public String toString() {
            return "5. startEditActivityResult:광고구매하지않은경우:롱클릭:EDIT_ACTIVITY:ADAdapter_itemLongClicked";
        }
    }, EDIT_ADAPTER_ITEM_LONG_CLICK {
        @Override
        public String toString() {
            return "6. startEditActivityResult:광고를 구매하지 않고, 편집을 위해 롱 클릭하는 경우:EDIT_ACTIVITY:Adapter_itemLongClicked";
        }
    }, PBL_ON_CREATE {
        @Override
        public String toString() {
            return "7. startPBLActivityResult:onCreate:처방 추가 클릭시:편집기능 구매하지 않은 경우:PBLPurchaseActivity:FAB_bUTTON";
        }
    }, PBL_MENU_ITEM_CLICK {
        @Override
        public String toString() {
            return "8. startPBLActivityResult:onInAppPurchaseClicked:메뉴에서 인앱 클릭";
        }
    }, PBL_LONG_CLICK {
        @Override
        public String toString() {
            return "9. startPBLActivityResult:어뎁트(광고어뎁트,어뎁트)gotobuy:PBLPurchaseActivity:itemLongClicked:itemDelete:구매하지 않은경우";
        }
    }, UN_KNOWN {
        @Override
        public String toString() {
            return "10. 알 수 없음";
        }
    },
}
