/*
 * Holds the server base addresses and the relative endpoint names that callers append to BASE_URL.
 * DeliveryBookFragment posts to BASE_URL plus DB_BEAT_PLAN or DB_RETURN_ORDER and passes that same
 * name as the request tag, so each name is both the path and the key that routes the reply to its
 * handler. Apart from the two broadcast constants, the fields are static but not final, so any
 * code can reassign them while the app runs.
 */
package com.garletia.utils;

public class Constants {

    // Broadcast receiver filter constants
    public static final String INTENT_FILTER_LOCATION_UPDATE = "intentFilterLocationUpdate";

    // Broadcast event constants
    public static final String LBM_EVENT_LOCATION_UPDATE = "lbmLocationUpdate";


    /**
     * BASE_URL ends with a slash and the endpoint names have none, so plain concatenation gives a
     * full path, e.g. BASE_URL + "db-beat-plan" ends in "api/v1/db-beat-plan".
     */
    public static String BASE_URL = "https://app.fieldsales.example/api/v1/";
    /**
     * This root leaves off the api/v1 segment that BASE_URL carries.
     */
    public static String BASE_IMAGE_URL = "https://app.fieldsales.example/";



    //SR API

    public static String LOGIN = "login";
    public static String GET_DISTRIBUTOR_LIST = "get-distributor-list";
    public static String GET_DISTRIBUTOR_LIST_STOCK = "get-distributor-stock";
    public static String GET_CATEGORY_SKU = "get-category-sku";
    public static String GET_BEAT_PLAN = "beat-plan";
    public static String SR_STOCK = "sr-stock";
    public static String GET_BEAT_PLAN_BYDATE = "beatplan-bydate";
    public static String ADD_ORDER = "add-order";
    public static String ORDER_HISTORY = "order-history";
    public static String GET_VIEW = "get-order-dispatch";
    public static String GET_OUTLET_APPEARING = "get-outlet-appearing";

    public static String Add_OUTLET = "add-outlet-by-sr";
    public static String UPDATE_OUTLET = "update-outlet";
    public static String Add_DISPATCH_ORDER = "order-dispatch";

    public static String GET_CATEGORY= "get-category-by-sr";
    public static String GET_SUBCATEGORY= "get-subcategory-by-sr";

    public static String GET_SKU= "get-sku-by-sr";

    public static String GET_MYKPI= "my-kpi";

    /**
     * Changing one of these values changes both the endpoint and the tag together, because callers
     * pass the same constant for both.
     */
    public static String DB_BEAT_PLAN= "db-beat-plan";
    public static String DB_PENDING_ORDER= "db-pending-order";
    public static String DB_DISPATCHING_ORDER= "db-dispatch-order-product";
    public static String DB_RETURN_STOCK_LIST= "db-stock";
    public static String DB_RETURN_ORDER= "db-return-sku";

    public static String LOGOUT= "logout";
    public static String MTD= "month-to-date";

    public static String OUTLET_LIST_FOR_SR= "pending-outlet-list";
    //ASM API
    public static String ASM_DASHBOARD= "dashboard";
    public static String ASM_DISTRIBUTOR= "get-distributor-list-by-asm";
    public static String ASM_OUTLET_LIST= "get-outlet-list-by-asm";
    public static String OUTLET_LIST= "outlet-list";

    public static String ASM_KPI= "get-my-kpi-by-asm";
    public static String ASM_SR_LIST= "get-sr-report-by-asm";

    public static String GET_BROCHURE= "get-brochure-list";
    public static String GET_SCHEMES= "get-schemes";
    public static String LAST_THREE_ORDER= "last-three-orders";

    public static String ASM_ADD_BUSINESS= "add-business-by-asm";

    public static String ASM_RSM_TEAM= "team-member";
    public static String ASM_RSM_DETAIL= "team-member-report";

}
