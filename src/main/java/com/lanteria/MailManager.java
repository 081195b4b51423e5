/*
 * Keeps an in-memory registry of mailbox messages keyed by id and a set of folders, held both by
 * name and in server order, and fills them from network responses, the local database and cached
 * lists. Folder and page requests go to the network manager with the shared foldersReceiver or
 * messagesReceiver. Those receivers update folder paging state, file messages into their folders,
 * then hand the response to a single pending callback. A null folder name resolves to the default
 * folder name. The constructor builds the containers; init must run afterwards to attach the
 * login, logout and localization handlers.
 */
package com.lanteria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spannable;
import android.text.util.Linkify;

import com.brivavik.utils.OperationCallback;
import com.lanteria.models.MailboxFolder;
import com.lanteria.models.MailboxMessage;
import com.lanteria.models.User;
import com.lanteria.network.DefaultConnectionListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailManager
{
    private final static String TAG = "MailManager";
    /**
     * Server page size: a response with fewer messages than this marks the folder as fully loaded.
     */
    public final static int PAGE_LOAD_SIZE = 25;
    
    /**
     * Registry of known messages by id; a message enters it once, and later adds of the same id
     * are reported as duplicates.
     */
    private Map<Long, MailboxMessage> messages;
    /**
     * Name lookup for the same folders the folders vector holds in server order, with the default
     * folder first; both are filled and cleared together.
     */
    private Map<String, MailboxFolder> foldersMap;
    private Vector<MailboxFolder> folders;
    private String defaultFolderName;
    private String sentFolderName;
    private Context context;
    /**
     * Single slot for whoever awaits the next messagesReceiver response; a newer request
     * overwrites it, and it is emptied after one delivery.
     */
    private OperationCallback<List<MailboxMessage>> pendingMessagesCallback;
    /**
     * Callback awaiting the folder list; while it is set, requestFolders starts no second network
     * request.
     */
    private OperationCallback<List<MailboxFolder>> pendingFoldersCallback;
    private List<OperationCallback<List<MailboxMessage>>> newMessageListeners;
    /**
     * Folder names matched case-insensitively by isFolderWithButton; filled in init.
     */
    private Set<String> foldersWithButton = new HashSet<String>();
    /**
     * This is a listener for localization changes.
     */
    private static BroadcastReceiver localizationChangeListener = new BroadcastReceiver()
    {
        // The receiver is static and has no enclosing instance, so it reaches the manager through
        // ComponentManager; only folders are dropped, and messages stay in the registry.
        public void onReceive(Context context, Intent intent)
        {
        	ComponentManager.getMailManager().clearFolders();
        };
    };
    
    /**
     * Builds empty containers and the subject filter only; init must be called afterwards, once
     * the network manager is available.
     */
    public MailManager(Context context)
    {
	this.context = context;
	messages = new HashMap<Long, MailboxMessage>();
	foldersMap = new HashMap<String, MailboxFolder>();
	folders = new Vector<MailboxFolder>();
	newMessageListeners = new Vector<OperationCallback<List<MailboxMessage>>>();
	initFilters();
    }

    /**
     * Add new message listener
     * @param listener
     */
    public void addMessageListener(OperationCallback<List<MailboxMessage>> listener)
    {
	// Adding the same listener twice has no effect, so each listener is called once per
	// fireNewMessageReceive.
	if (!newMessageListeners.contains(listener))
	{
	    newMessageListeners.add(listener);
	}
    }

    /**
     * Remove message listener
     * @param listener
     */
    public void removeMessageListener(OperationCallback<List<MailboxMessage>> listener)
    {
	newMessageListeners.remove(listener);
    }

    private List<Pattern> filterSubjects;
    
    void initFilters()
    {
	// Subjects matching any of these patterns are rejected by isAllowedMessage, so such messages
	// never reach a folder or the registry.
	filterSubjects = new Vector<Pattern>();
	filterSubjects.add(
		Pattern.compile("Can we help you in your .* membership upgrade\\?", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
    }

    /**
     * The localization receiver only accepts broadcasts from senders holding the app's C2D_MESSAGE
     * permission; inbox and activity are marked as folders with a button.
     */
    public void init()
    {
        ComponentManager.getNetworkManager().addConnectionListener(connectionListener);
        context.registerReceiver(localizationChangeListener, new IntentFilter("com.lanteria.LOCALIZATION_CHANGED"),
                Manifest.permission.C2D_MESSAGE, null);
        foldersWithButton.add("inbox");
        foldersWithButton.add("activity");
    }
    
    /**
     * Reads message from registry, but if it is not there, reads it from database and
     * returns it.
     */
    public MailboxMessage getMessage(Long id) {
    	// A message read from the database is returned but not put in the registry, so each later
    	// call for the same id reads the database again.
    	MailboxMessage msg = messages.get(id);
    	
    	if (null == msg) {
    		msg = ComponentManager.getDatabaseHelper().readMailboxMessage(id);
    		Debug.logW(TAG, "getMessage: no message in registry, reading it " +
    				"from db: " + msg);
    	}
    	
    	return msg;
    }

    /**
     * Uses matches, so a pattern must cover the whole subject; a subject that merely contains the
     * phrase passes.
     */
    private boolean isAllowedMessage(MailboxMessage message)
    {
	for (Pattern pattern : filterSubjects)
	{
	    Matcher matcher = pattern.matcher(message.getSubject());
	    if (matcher.matches())
	    {
		return false;
	    }
	}
	return true;
    }
    
    /**
     * Checks run in order and stop at the first true one: paid account, message in the sent
     * folder, current user is the sender, message from an admin. A null message is logged and
     * reported unreadable.
     */
    public boolean canReadMessage(MailboxMessage message)
    {
    	boolean ret = false;
    	
    	if (null == message) {
    		Debug.logE(TAG, "canReadMessage: message is null");
    	} else {
	    	User user = ComponentManager.getUserManager().getCurrentUser();
	    	
	    	ret = ComponentManager.getUserManager().checkPayment();
	    	
	    	if (!ret)
	    	    ret = isSentFolder(message.getFolderName());
	    	
	    	if (!ret)
	    	    ret = user.equals(message.getSender());
	    	
	    	if (!ret)
	    	    ret = message.isFromAdmin();
    	}
    	
    	return ret;
    }
    
    /**
     * Paid users get the same array back. Otherwise each id is resolved through getMessage, and a
     * null result fails canReadMessage. Kept ids stay in input order: ids {4, 7, 9} with only 7
     * readable give {7}.
     */
    public long[] filterReadableMessages(long [] messageIds)
    {
    	User user = ComponentManager.getUserManager().getCurrentUser();
    	
    	if (user.getVCard().isPaid())
    		return messageIds;
    	
    	List<Long> result = new Vector<Long>();
    	for (int i = 0; i < messageIds.length; i++) {
    		MailboxMessage m = getMessage(messageIds[i]);
    		
			if (canReadMessage(m)) {
				result.add(messageIds[i]);
			}
    	}
    	
    	// Copies the boxed Longs into a primitive array of exactly the kept length.
    	long [] res = new long[result.size()];
    	for (int i = 0; i < result.size(); i++)
    	{
    	    res[i] = result.get(i).longValue();
    	}
    	return res;
    }

    public boolean addMessage(MailboxMessage message)
    {
    	return _addMessage(message);
    }

    /**
     * Returns true only when the id is new to the registry. The folder add happens before that
     * check, so an already registered message is still handed to its folder; foldersReceiver uses
     * this to file registry messages into freshly loaded folders.
     */
    private boolean _addMessage(MailboxMessage message)
    {
        Debug.logD(TAG, "Adding message: "+message.toString());
        
	    if (! isAllowedMessage(message))
	    {
	        Debug.logW(TAG, "Message is not allowed: "+message);
	        return false;
	    }
	
	    // A null folder name falls back to the default folder; an unknown folder only logs a
	    // warning, and the message still enters the registry.
	    MailboxFolder folder = foldersMap.get(processFolderName(message.getFolderName()));
	    if (folder != null)
	    {
	        folder.addMessage(message);
	    } else {
	        Debug.logW(TAG, "Folder "+message.getFolderName()+ " is not found for message: "+message);
	    }
	    	
	    if (!messages.containsKey(message.getId()))
		{
		    messages.put(message.getId(), message);
		    return true;
		}
		return false;
    
    }

    /**
     * Removes every message that _addMessage rejects from the caller's own list, so afterwards it
     * holds only allowed messages new to the registry; messagesReceiver passes this same list to
     * its pending callback.
     */
    public void addMessages(List<MailboxMessage> messages)
    {
        for (int i = 0; i < messages.size(); i++)
        {
            MailboxMessage message = messages.get(i);
            if (!_addMessage(message))
            {
                messages.remove(i);
                // Steps back so the element shifted into slot i is checked next; rejecting index 2
                // of 5 moves the old index 3 to index 2.
                i--;
            }
        }
    }
    
    public void fireNewMessageReceive(OperationCallback.ResultEntry<List<MailboxMessage>> response)
    {
	// Listeners run first, in registration order, and then the activity manager gets the message
	// list.
	for (OperationCallback<List<MailboxMessage>> l : newMessageListeners)
	{
	    l.callback(response);
	}
	ComponentManager.getActivityManager().fireNewMailReceived(response.item);
    }
    
    public void addFolders(List<MailboxFolder> folders)
    {
        for (MailboxFolder folder : folders)
        {
        	
            addFolder(folder);
        }
    }
    public void addFolder(MailboxFolder folder)
    {
    	
        // Names are keys, so adding a folder with an existing name replaces it in the map, while
        // the vector keeps both entries.
        foldersMap.put(folder.name, folder);
        this.folders.add(folder);
    }
    
    
    private void _removeMessage(MailboxMessage message)
    {
        messages.remove(message.getId());
    }
    
    public void removeMessage(MailboxMessage message)
    {
        _removeMessage(message);
        
        // Uses the same null-to-default resolution as _addMessage, so the message is taken from
        // the folder it was filed in.
        String folderName = processFolderName(message.getFolderName());
        
        MailboxFolder folder = foldersMap.get(folderName);
        
        folder.removeMessage(message);
    }
    
    public String processFolderName(String folderName)
    {
        // Every folder lookup by name passes through here; until setDefaultFolderName runs, a null
        // name stays null.
        return folderName == null ? defaultFolderName : folderName;
    }
    

    public boolean hasFolder(String folderName)
    {
        return foldersMap.containsKey(processFolderName(folderName));
    }
    
    
    public List<MailboxMessage> getFolderMessages(String folderName)
    {
        folderName = processFolderName(folderName);
        return foldersMap.get(folderName).getMessages();
    }
    
    /**
     * Always goes to the network and replaces any pending messages callback; the answer arrives
     * through messagesReceiver.
     */
    public void requestFolderMessagesUpdate(MailboxFolder folder, OperationCallback<List<MailboxMessage>> callback)
    {
        Debug.logD(TAG, "requestFolderMessagesUpdate: "+folder);
        pendingMessagesCallback = callback;
        ComponentManager.getNetworkManager().requestMailboxMessagesUpdate(folder, messagesReceiver);
    }
    
    
    /**
     * @param folder
     * @param from
     * @param callback
     * @return true if the messages are already loaded and were passed to the callback at once.
     */
    public boolean requestFolderMessages(MailboxFolder folder, int from, OperationCallback<List<MailboxMessage>> callback)
    {

	Debug.logD(TAG, "requestFolderMessages: "+folder + " from = "+from);
        // Answered locally when the folder is complete or already holds messages past index from.
        // With 30 loaded, from 25 returns the 5 messages at 25 to 29; from 30 on an unfinished
        // folder goes to the network.
        if ((folder != null) && (folder.ended || folder.getMessages().size() > from))
        {
            Debug.logD(TAG, "We already have the messages, so no network request, got = "+folder.getMessages());
            OperationCallback.ResultEntry<List<MailboxMessage>> responseEntry = new OperationCallback.ResultEntry<List<MailboxMessage>>();
            if (folder.getMessages().size() > from)
            {
                // subList is a view backed by the folder's own list, not a copy.
                responseEntry.item = folder.getMessages().subList(from, folder.getMessages().size());
            } else {
                // A finished folder asked for a position past its end gets an empty list instead
                // of a request.
                responseEntry.item = new Vector<MailboxMessage>();
            }
            // The tag carries the folder, the same field messagesReceiver casts to MailboxFolder.
            responseEntry.tag = folder;
            callback.callback(responseEntry);
            return true;
        } else {
            
            Debug.logD(TAG, "We don't have the messages, so requesting them (or forceRequest)");
            pendingMessagesCallback = callback;
            if (folder != null)
            {
                // Set back to false by messagesReceiver when a response with items arrives.
                folder.isLoading = true;
            }
            ComponentManager.getNetworkManager().requestMailboxMessages(folder, messagesReceiver);
            return false;
        }  
    }
    
   
    public void requestFolderMessageUpdates(MailboxFolder folder, OperationCallback<List<MailboxMessage>> callback)
    {
        Debug.logD(TAG, "requestFolderMessageUpdates: "+folder);
    }
    
    
    /**
     * 
     * @param callback
     * @return true if no network request was fired and requested data returned at once through the callback
     */
    public boolean requestFolders(OperationCallback<List<MailboxFolder>> callback)
    {
        // Any loaded folder counts as the full list, so no refresh is requested.
        if (foldersMap.size() > 0)
        {
        	
            //We already have the folders. just call the callback.
            OperationCallback.ResultEntry<List<MailboxFolder>> response = new OperationCallback.ResultEntry<List<MailboxFolder>>(getFolders());
            if (callback != null)
            {
            	
                callback.callback(response);
            }
            return true;
        } else {
            // While one request is outstanding, further calls neither request again nor store or
            // call their callback. A null callback, as onLogin passes, leaves the slot empty.
            if (pendingFoldersCallback == null)
            {
                pendingFoldersCallback = callback;
                ComponentManager.getNetworkManager().requestMailboxFolders(foldersReceiver);
            }
            return false;
        }
    }
    
    /**
     * Updates both local folders first, then asks the server to move the messages; the target name
     * is used as given, not resolved through processFolderName.
     */
    public void moveMessages(List<MailboxMessage> messages, String fromFolderName, String toFolderName)
    {
        fromFolderName = processFolderName(fromFolderName);
        MailboxFolder fromFolder = foldersMap.get(fromFolderName);
        MailboxFolder toFolder = foldersMap.get(toFolderName);
        
        Debug.logD(TAG, "Moving messages from "+fromFolder.name + " to "+toFolder.name + " messages.count = "+messages.size());
        
        fromFolder.removeMessages(messages);
        toFolder.addMessages(messages);
        ComponentManager.getNetworkManager().requestMailboxMoveMessages(toFolder, messages);
        
    }
    
    private OperationCallback<List<MailboxFolder>> foldersReceiver = new OperationCallback<List<MailboxFolder>>()
	{

        public void callback(ResultEntry<List<MailboxFolder>> response)
        {
            // On error the pending callback still gets the response and is cleared, and no folder
            // changes.
            if (response.exception != null)
            {
                Debug.logE(TAG, "foldersReceiver callback exception: ", response.exception);
                if (pendingFoldersCallback != null)
                {
                    pendingFoldersCallback.callback(response);
                    pendingFoldersCallback = null;
                }
                return;
            }
            
            if (response.item != null)
            {
                Debug.logD(TAG, "foldersReceiver: "+response.item.size());
                //Find the default folder by name and move it to the front.
                int pos = 0;
                // If no folder carries the default name, pos stays 0 and the first folder keeps
                // its place.
                for (int i = 0; i < response.item.size(); i++)
                {
                    MailboxFolder folder = response.item.get(i);
                    if (folder.name.equals(defaultFolderName)) 
                    {
                        pos = i;
                        break;
                    }
                }
                
                // Removing and inserting at 0 moves the default folder to the front: [sent, inbox,
                // trash] with default inbox becomes [inbox, sent, trash].
                MailboxFolder defaultFolder = response.item.get(pos); 
                response.item.remove(pos);
                response.item.add(0, defaultFolder);
                

                addFolders(response.item);
                // Every registry message is re-added so it is filed into its new folder; the
                // registry is unchanged because those ids are already present.
                for (MailboxMessage message : messages.values())
                {
                    addMessage(message);
                }
            }
            if (pendingFoldersCallback != null)
            {
                pendingFoldersCallback.callback(response);
                pendingFoldersCallback = null;
            }
        }
	};
	
	private OperationCallback<List<MailboxMessage>> messagesReceiver = new OperationCallback<List<MailboxMessage>>() {

        public void callback(ResultEntry<List<MailboxMessage>> response)
        {
            Debug.logD(TAG, "messagesReceiver callback");
            
            MailboxFolder folder = (MailboxFolder)response.tag;
            
            // An exception is only logged; any items are still processed, and the pending callback
            // still receives the whole response.
            if (response.exception != null)
            {
                Debug.logE(TAG, "messagesReceiver exception: ", response.exception);
            }
            if (response.item != null)
            {
                if (folder != null)
                {
                    // Paging state changes only when a list came back: a page of 12 is below 25
                    // and marks the folder ended, so later requests past its end are answered
                    // locally.
                    folder.lastUpdateTime = System.currentTimeMillis();
                    //Set the message fetching ended for that folder
                    if (response.item.size() < PAGE_LOAD_SIZE)
                    {
                        folder.ended = true;
                    }
                    folder.isLoading = false;
                    folder.loadedPages++;
                }

                
            	
                // Filters response.item in place, so the pending callback sees only allowed
                // messages that are new to the registry.
                addMessages(response.item);
            }
            if (pendingMessagesCallback != null)
            {
                pendingMessagesCallback.callback(response);
                pendingMessagesCallback = null;
            }
        }
    }; 
	
    private DefaultConnectionListener connectionListener = new DefaultConnectionListener()
    {
        @Override
        public void onLogout()
        {
        	Debug.logD(TAG, "onLogut. clearing everything");
        	
            // Drops all messages, folders and the database cache, so the next login starts empty.
            messages.clear();
            foldersMap.clear();
            folders.clear();
            ComponentManager.getDatabaseHelper().clearMailboxMessages();
        }
        @Override
        public void onLogin()
        {
            Debug.logD(TAG, "onLogin. requesting folders");
            // With a null callback the fetched folders are only stored in the manager.
            requestFolders(null);
        }
    };
    
    public String getDefaultFolderName()
    {
        return defaultFolderName;
    }
    
    public void setDefaultFolderName(String defaultFolderName)
    {
        this.defaultFolderName = defaultFolderName;
    }
    
    public Collection<String> getFolderNames()
    {
        // Returns the map's live key view, so it follows later additions and clears.
        return foldersMap.keySet();
    }
    
    /**
     * Keeps server order and leaves out the given folder and the sent folder.
     */
    public Collection<String> getFolderMoveNames(String folderName)
    {
    	List<String> folderNames = new Vector<String>();
    	
    	for (MailboxFolder folder : folders)
    	{
    		if (!folder.name.equals(folderName) && 
    				!folder.name.equals(sentFolderName))
    			folderNames.add(folder.name);
    	}
    	
    	return folderNames;
    }

    public List<MailboxFolder> getFolders()
    {
        // Returns the manager's own vector, so callers see later changes.
        return folders;
    }

    public boolean isSentFolder(MailboxFolder folder)
    {
        return folder == null ? false : isSentFolder(folder.name);
    }
    
    public boolean isSentFolder(String folder)
    {
        return sentFolderName != null && sentFolderName.equals(folder);
    }

    public String getSentFolderName()
    {
        return sentFolderName;
    }

    public void setSentFolderName(String sentFolderName)
    {
        this.sentFolderName = sentFolderName;
    }

    public MailboxFolder getFolder(String folderName)
    {
    	MailboxFolder f;
    	
    	f = foldersMap.get(processFolderName(folderName));
    	
    	return f;
    }

    public boolean isDefaultFolder(MailboxFolder currentFolder)
    {
        return defaultFolderName != null && currentFolder != null && defaultFolderName.equals(currentFolder.name);
    }

    public void requestFolderEmpty(MailboxFolder folder)
    {
        // Sends the request, then drops each folder message from the registry before clearing the
        // folder list; clearing first would leave nothing to remove.
        ComponentManager.getNetworkManager().requestMailboxEmptyFolder(folder);
        for (MailboxMessage message : folder.getMessages())
        {
            _removeMessage(message);
        }
        folder.getMessages().clear();
    }
    
    public void cacheMessages(List<MailboxMessage> messages) {
    	ComponentManager.getDatabaseHelper().storeMailboxMessages(messages);
    }

    public List<MailboxMessage> getCachedMessages() {
    	return ComponentManager.getDatabaseHelper().readMailboxMessages();
    }
    
    public void obtainCachedMessages() {
    	List<MailboxMessage> messages =
    	    ComponentManager.getDatabaseHelper().readMailboxMessages();
    	Debug.logD(TAG, "Obtained cached messages: " + messages.size());
    	// Cached messages pass through addMessages, so filtered and duplicate ones are dropped and
    	// the rest are filed into any loaded folders.
    	addMessages(messages);
    }
    
    public void clearCachedMessages() {
    	ComponentManager.getDatabaseHelper().clearMailboxMessages();
    }
    
    public int getUnreadMessageCount() {
    	int ret = 0;
    	
    	if (null != messages) {
	    	for (MailboxMessage m : messages.values()) {
	    		if (m.isUnread()) {
	    			++ret;
	    		}
	    	}
    	}

    	return ret;
    }
    
    /**
     * Clears folders only; messages stay in the registry and are filed again when foldersReceiver
     * next runs.
     */
    public void clearFolders() {
    	if(null != folders) {
    		folders.clear();
        	foldersMap.clear();
    	}
    }

    public boolean processMessageText(Spannable text) {
    	Pattern pattern = null;
    	String scheme = null;
    	Linkify.MatchFilter matchFilter = new Linkify.MatchFilter() {
    		
    		public boolean acceptMatch(CharSequence s, int start, int end) {
    			return false;
    		}
    	};
    	Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
    		
    		public String transformUrl(Matcher match, String url) {
    			return null;
    		}
    	};
    	
    	boolean ret = pattern != null && Linkify.addLinks(text, pattern, scheme, matchFilter, 
    			transformFilter);
    	
    	return ret;
    }
    
	/**
	 * Matches case-insensitively, so a folder named Inbox counts; before init the set is empty and
	 * every folder gives false.
	 */
	public boolean isFolderWithButton(MailboxFolder folder)
	{
	    for(String name : foldersWithButton)
	    {
		if(folder.name.equalsIgnoreCase(name))
		    return true;
	    }
	    return false;
	}
}
