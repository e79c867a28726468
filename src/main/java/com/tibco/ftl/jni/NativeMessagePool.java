package com.tibco.ftl.jni;

import com.tibco.ftl.Message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class NativeMessagePool {

  /**
   * Pooling stays on unless TIB_MEM_DEBUG_CONF has a comma-separated entry equal to "no-track",
   * ignoring case and surrounding spaces.
   */
  private static boolean POOL_MESSAGES = true;
  
  static {
    String tmcString = System.getenv("TIB_MEM_DEBUG_CONF");
    if(null != tmcString) {
      for(String s: tmcString.split(",")) {
        if("no-track".equals(s.trim().toLowerCase())) {
          POOL_MESSAGES = false;
          break;
        }
      }
    }
  }

  /**
   * Per-thread state, so each thread has its own pool and none of this is locked. A message
   * offered on one thread is only handed out again on that thread.
   */
  class MessageTLInfo {
    public static final int MAX_MESSAGES = 100;
    public NativeMessage head;
    //thread-local list handed out for received messages
    public ArrayList<Message> list = new ArrayList<Message>(MAX_MESSAGES);
    /**
     * Starts at 100 bytes; getPeerArray replaces it when a send needs more than numMsgs * 8 bytes.
     */
    public ByteBuffer array = ByteBuffer.allocateDirect(MAX_MESSAGES).order(ByteOrder.nativeOrder());

    //pool info
    public static final int MAX_POOL_SIZE = 250;
    public long msgPoolCount = 0;
  }

  class ThreadLocalMTLInfo extends ThreadLocal<MessageTLInfo> {
    @Override
    public MessageTLInfo initialValue() {
      return new MessageTLInfo();
    }
    public MessageTLInfo getInfo() {
      return super.get();
    }
  }
  private ThreadLocalMTLInfo tlInfo = new ThreadLocalMTLInfo();
  
  public void offer(NativeMessage msg) {
    MessageTLInfo info = tlInfo.getInfo();
    
    // Once a thread has 250 pooled messages, further ones are not linked in and are left to the
    // garbage collector.
    if(!POOL_MESSAGES || info.msgPoolCount >= MessageTLInfo.MAX_POOL_SIZE) {
      //don't pool these objects
      msg.nextMsg = null;
    }
    else {
      //put it into the pool
      msg.nextMsg = info.head;
      info.head = msg;
      ++info.msgPoolCount;
    }
  }

  public NativeMessage poll() {
    MessageTLInfo info = tlInfo.getInfo();
    NativeMessage tail = info.head;
    if(tail != null) {
      //get the next
      info.head = tail.nextMsg;
      --info.msgPoolCount;

      //remove this message from the pool first
      tail.nextMsg = null;
    }

    return tail;
  }

  /**
   * Writes each message's native peer as a native-order long, so 3 messages use 24 bytes. The
   * buffer is reused per thread, and a null entry throws after earlier entries are written.
   */
  public ByteBuffer getPeerArray(Message[] msgs, int numMsgs) {
    MessageTLInfo info = tlInfo.getInfo();
    
    //we'll need to refill the array with each call
    info.array.rewind();
    //right size it
    if(info.array.capacity() < numMsgs * 8) {
      // The buffer only ever grows; it is never shrunk.
      info.array = ByteBuffer.allocateDirect(numMsgs * 8).order(ByteOrder.nativeOrder());
    }

    for(int idx = 0; idx < numMsgs; ++idx) {
      //we can't have a null in here
      if(null == msgs[idx]) {
        throw new IllegalArgumentException("Send array cannot contain a null message.");
      }
      info.array.putLong(((NativeMessage)msgs[idx]).msg);
    }

    return info.array;
  }

  public ArrayList<Message> getList() {
    return tlInfo.getInfo().list;
  }

  public ArrayList<Message> getMessageList(ByteBuffer msgPeers) {
    ArrayList<Message> msgs;

    if(msgPeers == null) {
      msgs = null;
    }
    else {
      MessageTLInfo info = tlInfo.getInfo();
      msgs = info.list;

      //rewind the buffer
      msgPeers.rewind();        

      //first entry is the message count
      int count = (int)msgPeers.getLong();
      
      //the thread-local list is still in use, so start a fresh one
      if(msgs.size() > 0) {
        msgs = new ArrayList<Message>(count);
      }

      for(int idx = 0; idx < count; ++idx) {
        long msgPtr = msgPeers.getLong();
        //we should be able to pull a message from the pool
        NativeMessage msg = info.head;
        // A pooled object is reinitialised with the new peer. When the pool is empty, a new
        // NativeMessage is created.
        if(msg != null) {
          //get the next
          info.head = msg.nextMsg;
          --info.msgPoolCount;

          //remove this message from the pool first
          msg.nextMsg = null;
          //set the peer address
          msg.init(msgPtr);
          //add to our list of messages
          msgs.add(msg);
        }
        else {
          msgs.add(new NativeMessage(msgPtr));
        }
      }
    } 
    return msgs;
  }
  
}
