/*
 * Performs one request through HttpHelper, chosen from its inputs. A null entity gives a GET. The
 * two-argument constructor gives a form-typed POST without headers, and the other constructor a
 * POST with the given headers.
 */
package com.elvetia.comm.net;

import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;

final class RequestTask implements Callable<Object> {
    private final String url;
    private final HttpEntity entity;
    private final Map<String,String> headers;
    /**
     * Set only by the two-argument constructor; it selects postEntity.
     */
    private boolean entityOnly;
    RequestTask( String url, Map<String,String> headers,HttpEntity entity){
        this.url = url;
        this.entity = entity;
        this.headers = headers;
    }
    RequestTask( String url, HttpEntity entity){
        this.url = url;
        this.headers = null;
        entityOnly = true;
        this.entity = entity;
    }
    @Override
    public Object call() {
        if(entity==null){
            return HttpHelper.doGet(this.url, headers);
        }else if(entityOnly){
            return HttpHelper.postEntity(this.url,this.entity);
        }else {
            return HttpHelper.postWithHeaders(this.url, headers, this.entity);
        }
    }
}
