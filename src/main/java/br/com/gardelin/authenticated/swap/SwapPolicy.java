/*
 * Process-wide static holder for the current swap: one call records the swappable type, task id
 * and group id together, and two slots hold the shop entries before and after. Values persist
 * until overwritten and start as null or 0.
 */
package br.com.gardelin.authenticated.swap;

import br.com.gardelin.authenticated.scheduledcontent.SCHEDULED_CONTENT_STATUS;
import br.com.gardelin.authenticated.shop.ContentShop;

public class SwapPolicy {

    private static SCHEDULED_CONTENT_STATUS swappableType;
    private static int swappableTaskId;
    /**
     * Boxed, so it may be null, unlike the task id.
     */
    private static Integer swappableGroupId;

    private static ContentShop contentShopBefore;
    private static ContentShop contentShopAfter;

    /**
     * Sets all three fields at once; there is no reset method, so clearing them means passing
     * nulls and 0.
     */
    public static void setActiveSwappableType(SCHEDULED_CONTENT_STATUS swappableType, int swappableTaskId, Integer swappableGroupId) {
        SwapPolicy.swappableType = swappableType;
        SwapPolicy.swappableTaskId = swappableTaskId;
        SwapPolicy.swappableGroupId = swappableGroupId;
    }

    public static SCHEDULED_CONTENT_STATUS getSwappableType() {
        return swappableType;
    }

    public static int getSwappableTaskId() {
        return swappableTaskId;
    }

    public static Integer getSwappableGroupId() {
        return swappableGroupId;
    }

    public static ContentShop getContentShopBefore() {
        return contentShopBefore;
    }

    public static void setContentShopBefore(ContentShop contentShopBefore) {
        SwapPolicy.contentShopBefore = contentShopBefore;
    }

    public static ContentShop getContentShopAfter() {
        return contentShopAfter;
    }

    public static void setContentShopAfter(ContentShop contentShopAfter) {
        SwapPolicy.contentShopAfter = contentShopAfter;
    }
}
