package com.calvebex.entities;

/**
 * 货源列表 (id 801) 的一行, 字段同 GoodsList
 */
public class GoodsListInfo extends GoodsList {
}
