/*
 * Abstract response bean that carries an int tag. The tag stays -1 until setResponseTag is called,
 * so -1 means no tag was set.
 */
package com.zalvetec.verification.bean;

public abstract class BaseResponseBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private int responseTag = -1;

    public int getResponseTag() {
        return responseTag;
    }

    public void setResponseTag(int responseTag) {
        this.responseTag = responseTag;
    }
}
