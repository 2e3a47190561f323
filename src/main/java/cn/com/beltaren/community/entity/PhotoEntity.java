package cn.com.beltaren.community.entity;

public class PhotoEntity {
}
