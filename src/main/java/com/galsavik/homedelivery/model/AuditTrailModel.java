/*
 * Holds one audit trail entry for an order: who commented, the owner type code, the action, the
 * comment text and its date-time.
 */
package com.galsavik.homedelivery.model;

/**
 * Unlike its sibling models it does not implement Serializable, so it cannot go through Java
 * object serialization.
 */
public class AuditTrailModel {


    /**
     * CommentOwnerType is a plain int code; nothing here checks its range.
     */
    private int OrderID,CommentOwnerType;
    private String CommentOwnerName,Action,Comment,CommentDateTime;


    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getCommentDateTime() {
        return CommentDateTime;
    }

    public void setCommentDateTime(String commentDateTime) {
        CommentDateTime = commentDateTime;
    }

    public String getCommentOwnerName() {
        return CommentOwnerName;
    }

    public void setCommentOwnerName(String commentOwnerName) {
        CommentOwnerName = commentOwnerName;
    }

    public int getCommentOwnerType() {
        return CommentOwnerType;
    }

    public void setCommentOwnerType(int commentOwnerType) {
        CommentOwnerType = commentOwnerType;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }
}
