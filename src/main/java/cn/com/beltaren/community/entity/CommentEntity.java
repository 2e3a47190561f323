package cn.com.beltaren.community.entity;

public class CommentEntity {
}
