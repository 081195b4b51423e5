/*
 * A named folder of mailbox messages kept newest first, plus paging and loading flags for its
 * owner. Each add re-sorts the list by message time in descending order, while removals leave the
 * order as it is.
 */
package com.lanteria.models;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class MailboxFolder {
	
	public int loadedPages = 0;
	public boolean ended = false;
	public boolean isLoading = false;
	public String name;
	
	public long lastUpdateTime;
	
	public MailboxFolder() {
		
	}
	
	public MailboxFolder(String name) {
		this();
		this.name = name;
	}
		
	@Override
	public String toString() {
		return this.name;
	}

	private static Comparator< ? super MailboxMessage> comparator = new Comparator<MailboxMessage>() {
        public int compare(MailboxMessage object1, MailboxMessage object2) {
        	// Descending order: times 5, 9, 7 sort as 9, 7, 5, and equal times compare as 0, so
        	// the stable Collections.sort keeps their relative order.
        	return object1.getTime() > object2.getTime() ? -1 : object1.getTime() < object2.getTime() ? 1 : 0;
        }
    };
    
    private List<MailboxMessage> messages = new LinkedList<MailboxMessage>();

    public void addMessage(MailboxMessage message) {
    	// Duplicates by equals are skipped here; addMessages has no such check.
    	if (!this.messages.contains(message)) {
        	this.messages.add(message);
        	Collections.sort(messages, comparator);
    	}
    }
    
    public void addMessages(List<MailboxMessage> newMessages) {
        this.messages.addAll(newMessages);
    	Collections.sort(messages, comparator);
    }
    
    public void removeMessage(MailboxMessage message) {
    	this.messages.remove(message);
    }
    
    public void removeMessages(List<MailboxMessage> oldMessages) {
        this.messages.removeAll(oldMessages);
    }

    /**
     * Returns the live list, so changes made through it bypass sorting.
     */
    public List<MailboxMessage> getMessages() {
        return messages;
    }
	
}
