package cn.com.beltaren.vip.mall.entity;

public class MallOrder {
}
