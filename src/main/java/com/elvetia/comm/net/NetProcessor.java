/*
 * Runs one HTTP request off the caller's thread and reports its text once to a
 * FOSResponseListener. startWork starts a thread running run, which builds a form or multipart
 * body with HttpHelper and submits a RequestTask to this instance's single-thread executor. It
 * then polls the resulting future every millisecond through drainResults. Polling ends when a
 * result arrives, when the task fails (the listener then gets an empty string), or when close sets
 * the shared cancelled flag. After that the executor is shut down and any unfinished future is
 * cancelled.
 */
package com.elvetia.comm.net;

import com.elvetia.comm.net.mode.FOSReqEntity;
import com.elvetia.comm.util.FOSAWLogger;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**http 请求线程处理器*/
public class NetProcessor implements Runnable {

    /**
     * Thread numbering is per instance, since each processor owns its own factory and executor.
     */
    private final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "NetProcessor #" + counter.getAndIncrement());
        }
    };
    /** 请求url*/
    private String url;
    /** 上传文件参数列表*/
    private List<FOSReqEntity> entities;
    private final ExecutorService executor = Executors.newFixedThreadPool(1, threadFactory);
    private final LinkedList<Future<Object>> pending = new LinkedList<>();
    private Error error = null;
    /**
     * Lets startWork start the worker thread only once; run itself does not check it.
     */
    private boolean started = false;
    /** 是否取消标识*/
    private volatile boolean cancelled = false;
    protected final Map<String, Object> params;
    /** post 请求头map*/
    private final  Map<String,String> headers;
    private FOSResponseListener listener;
    /** 是否以普通表单形式传输(否则以多表单形式传输)*/
    private boolean plainRequest;
    /**
     * Form request: params are URL-encoded and sent through postEntity, so the headers given here
     * are kept but not sent on this path.
     */
    public NetProcessor(String url, Map<String, Object> params,Map<String,String> headers, FOSResponseListener listener) {
        plainRequest = true;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.listener = listener;
    }
    /**
     * Multipart request: plainRequest stays false, so params become text parts and entities become
     * file parts, sent with the given headers through postWithHeaders.
     */
    public NetProcessor(String url,Map<String, Object> params, Map<String,String> headers, List<FOSReqEntity> entities, FOSResponseListener listener) {
        this.url = url;
        this.entities = entities;
        this.params = params;
        this.headers = headers;
        this.listener = listener;
    }
    /**
     * Only raises the flag; the polling loop sees it within about a millisecond, and run then
     * cancels the in-flight future with interruption.
     */
    public void close() {
        FOSAWLogger.d(" close() ");
        cancel();
    }

    private void cancel() {
        FOSAWLogger.d(" cancel() ");
        cancelled = true;
    }

    /**
     * Removes the oldest future only once it is done. Returns false after a String result has been
     * given to the listener, which is then cleared so it is called once. Returns true when nothing
     * is ready yet or cancellation is seen. A failure inside the task surfaces from get as an
     * ExecutionException, which run catches.
     */
    private boolean drainResults() throws Exception {

        while (!cancelled) {
            final Future<Object> head = pending.peek();
            if (head == null || !head.isDone()) {
                break;
            }
            pending.remove(head);
            final Object obj = head.get();
            if(obj instanceof String){
                if(listener !=null){
                    listener.getResult((String) obj);
                    listener=null;
                }
                return false;
            }
            Thread.sleep(1);
        }
        return true;
    }

    public void run() {
        FOSAWLogger.d(" run() start ");
        final RequestTask request;
        if(plainRequest){
            request =  new RequestTask(url,HttpHelper.buildFormEntity(params));
        }else{
            request  = new RequestTask(url,headers,HttpHelper.buildMultipartEntity(params,entities));
        }
        // The executor thread performs the blocking HTTP call while this thread only polls for its
        // completion.
        final Future<Object> future = executor.submit(request);
        this.pending.offer(future);

        // Each path out of this loop leaves cancelled true: a delivered result, a task failure
        // (after the listener gets an empty string), or close.
        while (!cancelled) {

            try {
                if (drainResults()) {
                    Thread.sleep(1);
                } else {
                    cancelled = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FOSAWLogger.e("Exception:"+e.getMessage());
                if(listener !=null){
                    listener.getResult("");
                }
                cancelled=true;
                break;
            }
        }

        while (!cancelled) {
            try {
                if (drainResults()) {
                    Thread.sleep(1);
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FOSAWLogger.e("Exception:"+e.getMessage());
                if(listener !=null){
                    listener.getResult("");
                }
                break;
            }
        }
        // Finished futures were already removed by drainResults, so only a request still in flight
        // when close ended the loop gets interrupted here.
        executor.shutdown();

        for (Future<Object> f : pending) {
            f.cancel(true);
        }
        FOSAWLogger.d(" run() finish ");
    }
    /**
     * Starts the worker thread at most once, and never after close has been called.
     */
    public void startWork() {
        FOSAWLogger.d(" startWork() ");
        if (!this.cancelled && !started) {
            started = true;
            new Thread(this).start();
        }
    }
}
