package com.lanteria;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.Utils;
import com.lanteria.models.LifestyleGroup;
import com.lanteria.models.LocalizableItem;
import com.lanteria.models.PaymentListener;
import com.lanteria.models.PaymentStatus;
import com.lanteria.models.ProfileProperty;
import com.lanteria.models.RoomInfo;
import com.lanteria.models.User;
import com.lanteria.models.VCard;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.network.NetworkManager;
import com.lanteria.services.PaymentService;
import com.lanteria.xmpp.LocationPresence;
import com.lanteria.xmpp.UserGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManager implements PacketListener, NetworkManager.ConnectionListener, ConnectionCreationListener {

  private static final String TAG = "UserManager"; 
  
  /**
   * The intent extra key carrying the pending mobile payment state.
   */
  public static final String KEY_IS_PENDING_PAYMENT ="com.lanteria.is_pending_mobile_payment";

  /**
   * Listener interface for receiving the user info from the UserManager.
   */
  public interface UserInfoReceiveListener {
	  void vCardReceived(User user);
	  void photoReceived(User user);
  }

  public static class SmileEntry {
    public String key;
    public int valueId;
    public SmileEntry(String key, int valueId) {
      super();
      this.key = key;
      this.valueId = valueId;
    }
	
	@Override
	public String toString() {
		return "SmileEntry [key=" + key + ", valueId="+valueId+"]";
	}
  }
  
  /**
   * The number of options in each lifestyle group 
   */
  public static final int LIFESTYLE_GROUP_SIZE = 3;
  
  private static final String GROUP_NAME_FRIENDS = "Friends";
  
  private boolean pendingMobilePayment = false;
  
  private Context context;
  private XMPPManager xmppManager;
  private Object userInfoPendingMonitor = new Object();
  private Object userInfoListenersMonitor = new Object();
  private Object userRosterMonitor = new Object();
  /**
   * The listeners which are notifed whenever user info received
   */
  private List<UserInfoReceiveListener> userInfoListeners;
  /**
   * The listeners which are added while other listeners are fired.  
   */
  private List<UserInfoReceiveListener> pendingAddListeners;
  /**
   * The listeners which are removed while other listeners are fired.  
   */
  private List<UserInfoReceiveListener> pendingRemoveListeners;
  private Map<Integer, User> userRoster;
  private UserGroup friendsGroup;
  private List<User> blacklist;
  private List<User> receivedWinks;
  
  /**
   * The list of lifestyle groups obtained from server 
   */
  private List<LifestyleGroup> lifestyleGroups;
  
  /**
   * The registry of smiles available for this version
   */
  private List<SmileEntry> smileRegistry;
  
  /**
   * The list of personality proofs obtained from server
   */
  private List<LocalizableItem> personalityRegistry;
  
  private List<ProfileProperty> propertyRegistry;
  
  private User currentUser;
  private Integer currentUserId;
  private String paymentUrl;
  private String countryCode;
  private boolean emailConfirmed;
  
  /**
   * Preference flag telling whether the registration used the default location
   */
  public static final String PREFS_REGISTRATION_USED_DEFAULT_LOCATION = "com.lanteria.PREFS.REGISTRATION.used_default_location";

  
  
  private NetworkManager.ConnectionListener xmppConnectionListener = new DefaultConnectionListener(){

	@Override
	public void onLogin() {
		User user = getCurrentUser();
		if (user!=null) {
			// We don't know JID until we got user info, but we needs it when sending chat messages
			user.setJid(ComponentManager.getXmppManager().connection.getUser());
		}
		try{
			requestFriendRoster();
		} catch (XMPPException | SmackException e) {
			Debug.logE(TAG, "Error requesting friend roster: ", e);
		}
	}
	  
  };
  
  private OperationCallback<List<User>> blocklistCallback = new OperationCallback<List<User>>() {
	  public void callback(ResultEntry<List<User>> result) {
		if (result.exception!=null) {
			Debug.logE(TAG, "Error receiving blocklist: ", result.exception);
		} else {
			Debug.logD(TAG, "Received blocklist");
			blacklist = result.item;
		}
	  }
  }; 
  
  // payment stuff
  private BroadcastReceiver paymentReceiver = new BroadcastReceiver(){
	@Override
	public void onReceive(Context context, Intent intent) {
		pendingMobilePayment = intent.getBooleanExtra(KEY_IS_PENDING_PAYMENT, false);
		Debug.logD(TAG, "Received pending mobile payment: "+pendingMobilePayment);
	}
  } ;
  
  private BroadcastReceiver localizationChangeReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		propertyRegistry = null;
		lifestyleGroups = null;
		personalityRegistry = null;
		ComponentManager.getNetworkManager().requestUserInfoTexts();
	}
  };
  
  private OperationCallback<PaymentStatus> paymentStatusCallback = new OperationCallback<PaymentStatus>() {

	@Override
	public void callback(ResultEntry<PaymentStatus> response) {
		if (response.exception == null) {
			// pending payment. Pop up status dialog
			Debug.logD(TAG, "Turns out, we have a pending mobile payment - firing it!");
			ComponentManager.getActivityManager().firePendingPayment();
		} else {
			Debug.logE(TAG, "paymentStatusCallback exception: ", response.exception);
		}
	}
	  
  };
  
  public UserManager(Context ctx, XMPPManager xmppManager) {
    super();
    this.context = ctx;
    userInfoListeners = new Vector<UserInfoReceiveListener>();
    pendingAddListeners = new LinkedList<UserInfoReceiveListener>();
    pendingRemoveListeners = new LinkedList<UserInfoReceiveListener>();
    userRoster = new HashMap<Integer, User>();
    friendsGroup = new UserGroup(GROUP_NAME_FRIENDS);
    blacklist = new Vector<User>() ;
    receivedWinks = null;
    lifestyleGroups = null;
    this.xmppManager = xmppManager;
  }

  private void initSmiles() {
    smileRegistry = new Vector<SmileEntry>();
    smileRegistry.add(new SmileEntry("(joyful)", R.drawable.smile_1));
    smileRegistry.add(new SmileEntry("(sad)", R.drawable.smile_2));
    smileRegistry.add(new SmileEntry("(smile)", R.drawable.smile_3));
    smileRegistry.add(new SmileEntry("(wink)", R.drawable.smile_4));
    smileRegistry.add(new SmileEntry("(sorry)", R.drawable.smile_5));
    smileRegistry.add(new SmileEntry("(angry)", R.drawable.smile_6));
    smileRegistry.add(new SmileEntry("(heartbeat)", R.drawable.smile_7));
    smileRegistry.add(new SmileEntry("(kiss)", R.drawable.smile_8));
    smileRegistry.add(new SmileEntry("(kissing)", R.drawable.smile_9));
    smileRegistry.add(new SmileEntry("(crying)", R.drawable.smile_10));
    smileRegistry.add(new SmileEntry("(haha)", R.drawable.smile_11));
    smileRegistry.add(new SmileEntry("(heythere)", R.drawable.smile_12));
    smileRegistry.add(new SmileEntry("(bubbleheart)", R.drawable.smile_13));
    smileRegistry.add(new SmileEntry("(heart)", R.drawable.smile_14));
    smileRegistry.add(new SmileEntry("(champagne)", R.drawable.smile_15));
    smileRegistry.add(new SmileEntry("(iloveu)", R.drawable.smile_16));
    smileRegistry.add(new SmileEntry("(inlove)", R.drawable.smile_17));
    smileRegistry.add(new SmileEntry("(hugme)", R.drawable.smile_18));
    smileRegistry.add(new SmileEntry("(painful)", R.drawable.smile_19));
    smileRegistry.add(new SmileEntry("(crazyaboutu)", R.drawable.smile_20));
    smileRegistry.add(new SmileEntry("(iloveuf)", R.drawable.smile_21));
    smileRegistry.add(new SmileEntry("(loveya)", R.drawable.smile_22));
    smileRegistry.add(new SmileEntry("(yummy)", R.drawable.smile_23));
    smileRegistry.add(new SmileEntry("(kissed)", R.drawable.smile_25));
    smileRegistry.add(new SmileEntry("(hotgames)", R.drawable.smile_26));
    smileRegistry.add(new SmileEntry("(tongueout)", R.drawable.smile_27));
    smileRegistry.add(new SmileEntry("(devil)", R.drawable.smile_28));
    smileRegistry.add(new SmileEntry("(cool)", R.drawable.smile_29));
    smileRegistry.add(new SmileEntry("(angel)", R.drawable.smile_31));
    smileRegistry.add(new SmileEntry("(cupidarrow)", R.drawable.smile_32));
    smileRegistry.add(new SmileEntry("(musician)", R.drawable.smile_33));
    smileRegistry.add(new SmileEntry("(panties)", R.drawable.smile_34));
    smileRegistry.add(new SmileEntry("(heartache)", R.drawable.smile_35));
    smileRegistry.add(new SmileEntry("(perfect)", R.drawable.smile_36));
    smileRegistry.add(new SmileEntry("(food)", R.drawable.smile_37));
    smileRegistry.add(new SmileEntry("(sandwich)", R.drawable.smile_38));
    smileRegistry.add(new SmileEntry("(sushi)", R.drawable.smile_39));
    smileRegistry.add(new SmileEntry("(drink)", R.drawable.smile_40));
    smileRegistry.add(new SmileEntry("(ass)", R.drawable.smile_41));
    smileRegistry.add(new SmileEntry("(drunk)", R.drawable.smile_42));
    smileRegistry.add(new SmileEntry("(cupid)", R.drawable.smile_43));
    smileRegistry.add(new SmileEntry("(hitbycupid)", R.drawable.smile_44));
    smileRegistry.add(new SmileEntry("(flowersforu)", R.drawable.smile_45));
    smileRegistry.add(new SmileEntry("(sleepy)", R.drawable.smile_46));
    smileRegistry.add(new SmileEntry("(urhot)", R.drawable.smile_47));
    smileRegistry.add(new SmileEntry("(iphone)", R.drawable.smile_48));
    smileRegistry.add(new SmileEntry("(hi)", R.drawable.smile_50));
    smileRegistry.add(new SmileEntry("(bye)", R.drawable.smile_51));
    smileRegistry.add(new SmileEntry("(diva)", R.drawable.smile_52));
    smileRegistry.add(new SmileEntry("(hero)", R.drawable.smile_53));
  }
  
  public void init() {
    ComponentManager.getNetworkManager().addConnectionListener(this);
    XMPPConnection.addConnectionCreationListener(this);
    ComponentManager.getXmppManager().addConnectionListener(xmppConnectionListener);
    initSmiles();
  }
  
  /**
   * Request friends roster from the server.
   * @throws XMPPException
   */
  public void requestFriendRoster() throws XMPPException, SmackException {
	xmppManager.connection.getRoster().reload();
	friendsGroup.load();
	ComponentManager.getNetworkManager().enqueueUserInfoRequest(friendsGroup.getMembers());
  }
  
  /**
   * Get the list of current user friends.
   */
  public List<User> getFriends() {
	  return friendsGroup.getMembers();
  }
  
  
  /**
   * Get the list of current user blocked users
   */
  public List<User> getBlacklist() {
	  return blacklist;
  }

  public List<User> getReceivedWinks() {
	  return receivedWinks;
  }


  /**
   * @param inList List of Users called us to wink
   * @return List of winks from users which not in list
   */
  public List<User> filterReceivedWinks(List<User> inList) {
	  if (receivedWinks!=null) {
		List<User> result = new Vector<User>(); 		  
		for (User inUser : inList) {
			boolean userFound = false;
			for (User oldUser : receivedWinks) {
				if (inUser.equals(oldUser)) {
					userFound = true;
					break;
				}
			}
			if (!userFound) {
				result.add(inUser);
			}
		}
		receivedWinks.addAll(result);
		return result;
	  } else {
		Debug.logD(TAG, "First recepient of the winks");
		// the first received list is only stored, nothing is reported as new
		receivedWinks = inList;
		return null;  
	  }
  }
  
  public void addBlacklistMember(User user) {
	  blacklist.add(user);
	  ComponentManager.getNetworkManager().requestBlockUser(user, null);
  }

  public void removeBlacklistMember(User user) {
	  blacklist.remove(user);
	  ComponentManager.getNetworkManager().requestUnblockUser(user, null);
  }

  public void addFriend(User user) {
	  friendsGroup.addUser(user);
  }
  
  /**
   * Removes user from the friends list
   * @param user
   */
  public void removeFriend(User user) {
	  friendsGroup.removeUser(user);
  }
  
  /**
   * Add user to UserManager so it will be included in callback notifications.
   * @param user
   */
  public boolean addUser(User user) {

	  boolean added = false;
	  
	  if (!userRoster.containsKey(user.getId())) {
			synchronized (userRosterMonitor) {
				userRoster.put(user.getId(), user);
				added = true;
			}
	  }
	  
	  return added;
  }
  
  /**
   * Remove user from UserManager so further changes in this user is not going to be tracked.
   * Should be called if you only getting user info to parse, don't want to track particular user.
   * @param userId
   */
  public void removeUser(Integer userId) {
	  synchronized (userRosterMonitor) {
		  userRoster.remove(userId);
	  }
  }
  
  /**
   * Remove user from UserManager so further changes in this user is not going to be tracked.
   * Should be called if you only getting user info to parse, don't want to track particular user.
   * @param user
   */
  public void removeUser(User user) {
	  removeUser(user.getId());
  }
  
  public User findUser(String JID) {
	  return findUserById(Integer.valueOf(StringUtils.parseName(JID)));
  }
  
  public User findUserByGroupJid(String groupJID) {
	  return findUserById(Integer.valueOf(StringUtils.parseResource(groupJID)));
  }
  
  public User findUserById(Integer id) {
	  return userRoster.get(id);
  }

  /**
   * Find user by userId. Makes request to server if no user was found.
   * @param id
   * @param callback
   * @return true if user found in local database
   */
  public boolean findUserById(Integer id, OperationCallback<User> callback) {
	  User found = findUserById(id);
	  if (found != null) {
		  callback.callback(new OperationCallback.ResultEntry<User>(found));
		  return true;
	  } else { 
		  // add user to be able to receive callback when vCard and photo arrives
		  User newUser = new User();
		  newUser.setId(id);
		  addUser(newUser); // need to add to receive vCard/photo callbacks for the user
		  
		  ComponentManager.getNetworkManager().requestUserInfo(newUser, callback, null);
		  return false;	  
	  }
  }
  
  
  public boolean isFriend(User user) {
	  return friendsGroup.hasUser(user);				
  }
  
  public boolean isBlackList(User user) {
	  return blacklist.contains(user);				
  }
  
  @Override
  public void processPacket(Packet packet) {
	if (packet instanceof Presence) {
	    
	    Presence p = (Presence)packet;
	    
	    String JID = packet.getFrom();
	    // Presence packet could be not only from user JID, but from group JID, where the resource is the user id
	    boolean isGroupJID = true;
	    String resource = StringUtils.parseResource(JID);
	    
	    Integer id;
	    try {
	    	id = Integer.parseInt(resource);
		} catch (NumberFormatException nfe) {
			id = null;
		} 
		
	    if (id==null) {
		    isGroupJID = false;
			id = Integer.parseInt(StringUtils.parseName(JID));
	    } 
	    	    
	    User user = findUserById(id);

	    if (user==null) {
		    user = new User();
		    user.setId(id);
		    Debug.logD(TAG, "No user found, added new one: " + user);
		    addUser(user);
		    ComponentManager.getNetworkManager().enqueueUserInfoRequest(user);		    
	    }
	    boolean entering = true;
	    if (!isGroupJID) {
	    	if (p.getType()==Presence.Type.unavailable) {
		    	user.removeResource(StringUtils.parseResource(packet.getFrom()));
		    	if (user.getVCard()!=null)
		    		user.getVCard().setOnline(false);
		    	entering = false;
		    } else {
		    	user.addResource(resource);
		    	if (user.getVCard()!=null) 
		    		user.getVCard().setOnline(true);
		    }
	    }
	    if (LocationPresence.isLocation(p)) {
	    	String strlat = (String)JivePropertiesManager.getProperty(packet, "lat");
	    	String strlon = (String)JivePropertiesManager.getProperty(packet, "lon");
	    	String stracc = (String)JivePropertiesManager.getProperty(packet, "acc");
	    	double lat = Utils.parseDouble(strlat);
	    	double lon = Utils.parseDouble(strlon);
	    	double acc = Utils.parseDouble(stracc);
	    	Location location = new Location("xmpp");
	    	location.setAccuracy((float)acc);
	    	location.setLatitude(lat);
	    	location.setLongitude(lon);
	    	Debug.logD(TAG, "Got user location: "+location+" "+user);
	    	user.setChatLocation(location);
	    	XMPPManager.chatManager.notifyChatMessage(user, location);
	    } else {
		    // user and group presence are parsed in the same way
		    DefaultPacketExtension extension = (DefaultPacketExtension)p.getExtension("x", "http://jabber.org/protocol/muc#user");
		    if (extension != null) {
		    	user.setName(extension.getValue("name"));
		    	String genderS = extension.getValue("sex");
		    	if ("m".equals(genderS)) {
		    		user.setSex((byte) 0);
				} else if ("f".equals(genderS)) {
					user.setSex((byte) 1);
				} else {
					user.setSex((byte) 2);
				}
		    }
		    if (isGroupJID) {
		    	String bareAddress = StringUtils.parseBareAddress(packet.getFrom());
		    	RoomInfo roomInfo = XMPPManager.chatManager.findRoomInfo(bareAddress);
		    	if (roomInfo!=null) {
		    		if (entering)
		    			roomInfo.addUser(user);
		    		else
		    			roomInfo.removeUser(user);
		    	}
		    }
	    }
	}
  }

  public User getCurrentUser() {
    return currentUser;
  }
  
  /**
   * Caches the current user id as soon as it becomes known.
   * @param userId
   */
  public void setCurrentUserId(Integer userId) {
	  this.currentUserId = userId;
  }
  
  /**
   * Get the user id of the currently logged in user.
   */
  public Integer getCurrentUserId() {
	  return this.currentUserId;
  }
  
  public User parseUserInfo(JSONObject top) throws JSONException {
	  return parseUserInfo(top,true);
  }  

  public User parseUserInfo(JSONObject top, boolean addInList) throws JSONException {
    int userId = top.getInt("oid");
    
    // receive destination user.
    User dstUser = findUserById(userId); 
    if (dstUser == null) {
      dstUser = new User();
      dstUser.setId(userId);
      if (addInList)
      	addUser(dstUser);
    }
    VCard dstVCard = dstUser.getVCard();
    if (dstVCard == null) { 
	   	  dstVCard = new VCard();
	   	  dstUser.setVCard(dstVCard);	  
    }
    // parse user json and save values to dstUser/dstVCard
    
    
    dstVCard.setScreenName(top.optString("screenname"));
    dstVCard.setEmail(top.optString("email"));
    dstVCard.setMobileNumber(top.optString("mobile_number"));
    dstVCard.setAge(top.optInt("age"));
    if (top.has("birth_date")){
    	dstVCard.setBirthDate(top.getString("birth_date"));
    }
    dstVCard.setCountry(top.optString("country"));
    dstVCard.setCity(top.optString("city"));
    // old gender values ("m"/"f") sometime lies inside field "gender"
    if (!top.has("gender_abbr")) {
    	dstVCard.setGender(top.optString("gender"));
    } else {
    	dstVCard.setGender(top.optString("gender_abbr"));
    }
    
    
    if (top.has("is_paid")){
   		dstVCard.setPaid(top.getBoolean("is_paid"));
    }
    // top level vCard photo location.
    dstVCard.setPhotoUrl(top.optString("photo"));
    dstVCard.setOnline(top.optBoolean("online"));
    dstVCard.setRecentlyOnline(top.optBoolean("recently_online"));
    dstVCard.setOnlineFrom(top.optInt("online_from", -1));
    dstVCard.setPhotoCount(top.optInt("photo_count"));
    dstVCard.setTargetGender(top.optInt("target_gender"));
    dstVCard.setWinked(top.optBoolean("winked"));
    dstVCard.setDistance(top.optInt("distance", -1));
    dstVCard.setDesc(top.optString("desc"));
    
    JSONObject coordinates = top.optJSONObject("coordinates");
    if (coordinates != null) {
    	double lat = coordinates.getDouble("latitude");
    	double lon = coordinates.getDouble("longitude");
    	dstVCard.setLocation(LocationManager.convert(lat, lon));
    }
    
    
    List<ProfileProperty> propertyRegistry = getPropertyRegistry();
    if (propertyRegistry != null) {
	    if (top.has("lifestyle")) {
	    	String inLifestyle = top.getString("lifestyle");
	    	String[] lifestyleGroups = inLifestyle.split(" ");
	    	int[] options = new int[this.lifestyleGroups.size()*LIFESTYLE_GROUP_SIZE];
	    	int offset = 0;
	    	for (String group : lifestyleGroups) {
	    		String[] values = group.split(",");
	    		int index = offset;
	    		for (String s : values) {
	    			if (s.length()==0) {
	    				// empty option
	    				continue;
	    			}
	    			options[index++] = Integer.parseInt(s);
	    		}
	    		offset += LIFESTYLE_GROUP_SIZE;
	    	}
		    dstVCard.setLifestyleOptions(options);
		}
		if (top.has("personality")) {
			String personalityString = top.getString("personality");
			String[] tmpPersonility = personalityString.split(" ");
			if (tmpPersonility ==  null || tmpPersonility.length <= 1) { // personality has ',' separator
				Debug.logE(TAG, "personality has wrong separator: "+personalityString);
				// try different separator
				tmpPersonility = personalityString.split(",");
			}
			int[] personalityOptions = new int[this.personalityRegistry.size()];
			for (int i=0; i<tmpPersonility.length; i++) {
				if (tmpPersonility[i].length()==0) {
					continue;
				}
				if (i>=personalityOptions.length) {
					Debug.logE(TAG, "parse personality error: i>personality.length: "+i+">"+personalityOptions.length);
					break;
				}
				personalityOptions[i]=(int)Math.round(Double.parseDouble(tmpPersonility[i]));
			}
	
		    dstVCard.setPersonality(personalityOptions);		  
		}
		    
		Map<String, Integer> aboutMe = new HashMap<String, Integer>();
		Map<String, List<Integer>> aboutMeMultiple = new HashMap<String, List<Integer>>(); 
		for (ProfileProperty property : propertyRegistry) {
			if (property.multipleSelection) {
				JSONArray intValues = top.optJSONArray(property.key); 
				if (intValues != null) {
					List<Integer> values = new ArrayList<Integer>(intValues.length());
					for (int i=0; i<intValues.length(); i++) {
						try {
							int intValue = Integer.parseInt(intValues.getString(i));
							values.add(intValue);
						} catch (NumberFormatException nfe) {}
					}
					aboutMeMultiple.put(property.key, values);
				}
			} else {
			    // This way we could parse both "" and null values;
				int value = top.optInt(property.key, Integer.MIN_VALUE);
				if (value > Integer.MIN_VALUE) {
					aboutMe.put(property.key, value);
				}
			}
		}
		dstVCard.setAboutMe(aboutMe);
		dstVCard.setAboutMeMultiple(aboutMeMultiple);
	    
    } 
    
    dstUser.setName(dstVCard.getScreenName());      
    
    
    return dstUser;    
  }
  
  public void fillImageWithPlatform(ImageView platformImage, User user) {
	  switch(user.getVCard().getOnlineFrom()) {
		  case 0 :
			  platformImage.setVisibility(View.VISIBLE);
	    	  platformImage.setBackgroundResource(R.drawable.platform_web);
	    	  break;
		  case 1 :
			  platformImage.setVisibility(View.VISIBLE);
			  platformImage.setBackgroundResource(R.drawable.platform_wap);
			  break;
		  case 2 :
			  platformImage.setVisibility(View.VISIBLE);
			  platformImage.setBackgroundResource(R.drawable.platform_android);
			  break;
		  case 3 :
			  platformImage.setVisibility(View.VISIBLE);
			  platformImage.setBackgroundResource(R.drawable.platform_iphone);
			  break;
		  case 4 :
			  platformImage.setVisibility(View.VISIBLE);
			  platformImage.setBackgroundResource(R.drawable.platform_facebook);
			  break;
		  default:
			  platformImage.setVisibility(View.GONE);
			  break;
	  }
}


	public void onLogin() {
		context.registerReceiver(paymentReceiver, new IntentFilter("com.lanteria.pending.payment"));
		context.registerReceiver(localizationChangeReceiver, new IntentFilter("com.lanteria.LOCALIZATION_CHANGED"));
		if (!currentUser.getVCard().isPaid()) {
			// requesting pending payment callback
			Debug.logD(TAG, "User is not paid, so requesting payment status");
			ComponentManager.getNetworkManager().requestPaymentStatus(paymentStatusCallback);
		}
		ComponentManager.getNetworkManager().requestBlockList(blocklistCallback);
	}
	
	public void onDisconnect() {
	}
	
	public void onLogout() {
		context.unregisterReceiver(paymentReceiver);
		context.unregisterReceiver(localizationChangeReceiver);
		synchronized (userRosterMonitor) {
			userRoster.clear();
		}
		PaymentService.stop(context);
		friendsGroup.clear();
		if (blacklist!=null) 
			blacklist.clear();
		receivedWinks = null;
		synchronized (userInfoListenersMonitor) {
			userInfoListeners.clear();
		}
		lifestyleGroups = null;
		personalityRegistry = null;
		propertyRegistry = null;
	}
	
	public void onLoginFailed(Throwable error) {
	}
	
	/**
	 * Registers UserInfoReceiveListener.<br>
	 * The added callback is not instantly active, it will be put in "pending" which makes 
	 * pending callback be active after callback loop iteration is done. 
	 * @param object
	 */
	public boolean addUserInfoListener(UserInfoReceiveListener object) {
		synchronized (userInfoPendingMonitor) {
			return pendingAddListeners.add(object);
		}
	}
	
	/**
	 * Removes UserInfoReceiveListener.<br>
	 * The removed callback is not instantly removed, it will be put in "pending" which makes
	 * pending callback be instantly removed after callback loop iteration is done.
	 * @param object
	 */
	public boolean removeUserInfoListener(UserInfoReceiveListener object) {
		synchronized (userInfoPendingMonitor) {
			return pendingRemoveListeners.add(object);
		}
	}
	
	public void userVCardReceived(OperationCallback.ResultEntry<User> result) {
		if (result!=null && result.item!=null) {
			User item = result.item;
			updatePendingListeners();
			synchronized (userInfoListenersMonitor) {
				for (UserInfoReceiveListener listener : userInfoListeners) {
					listener.vCardReceived(item);
				}
			}
		}
	}

	// copy pending callbacks to listeners, then clear the pending lists.
	private void updatePendingListeners() {
		synchronized (userInfoListenersMonitor) {
			synchronized (userInfoPendingMonitor) {
				for (UserInfoReceiveListener listener : pendingAddListeners) {
					if (!userInfoListeners.contains(listener)) {
						userInfoListeners.add(listener);
					}
				}
				userInfoListeners.removeAll(pendingRemoveListeners);
				pendingAddListeners.clear();
				pendingRemoveListeners.clear();
			}
		}
	}
	
	public void userPhotoReceived(OperationCallback.ResultEntry<User> result) {
		if (result!=null && result.item!=null) {
			if (result.exception==null) {
				updatePendingListeners();
				synchronized (userInfoListenersMonitor) {
					for (UserInfoReceiveListener listener : userInfoListeners) {
						listener.photoReceived(result.item);
					}
				}
			} else {
				if(result.item.getVCard() == null)
				{	// didn't got full info for user. Need to reload whole data (as in chat screen)
					ComponentManager.getNetworkManager().enqueueUserInfoRequest(result.item);
				}
				// reenqueue photo request
				ComponentManager.getNetworkManager().enqueueUserPhotoRequest(result.item);
			}
		}
	}

	@Override
	public void connectionCreated(XMPPConnection connection) {
		PacketFilter presenceFilter = new PacketTypeFilter(Presence.class);
		connection.addPacketListener(this, presenceFilter);
		
		Debug.logD(TAG, "connectionCreated");
	}
	
	public List<User> getUserList(List<Integer> idsInList) {
		List<User> userList = new Vector<User>();
		for (Integer id : idsInList) {
			User curUser = findUserById(id);
			if (curUser!=null) {
				userList.add(curUser);
			}
		}
		return userList;
	}
	
	/**
	 * Check whether the current user has paid to send messages/winks etc.
	 * NOTE: the payment dialog is shown in case
	 * the User is not paid <code>yet</code>!
	 * @param currentActivity the activity to start the payment screen from
	 * @param onSucceeded the intent passed on to the payment screen
	 * @return <code>true</code> when the current user is paid, <code>false</code> otherwise.
	 */
	public boolean checkPayment(final Activity currentActivity, final Intent onSucceeded) {
		User currentUser = getCurrentUser();
		if (currentUser==null || currentUser.getVCard() == null) {
			//user isn't found yet. 
			Dialogs.showReconnectDialog(currentActivity);
			return false;
		}
		Debug.logD(TAG, "Checking payment, female = "+currentUser.isFemale() ); 
		if (!currentUser.getVCard().isPaid()) {
			// a mobile payment is pending: show its status instead of the payment dialog
			if (ComponentManager.getUserManager().isPendingMobilePayment()) {
				Dialogs.showPendingPaymentDialog(currentActivity);
				return false;
			}
			
			final String paymentUrl = getPaymentUrl();
			Dialogs.showPrePaymentDialog(currentActivity, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ComponentManager.getTrackingManager().trackEventFrom(null, "payment_page", currentActivity, 0);
					ComponentManager.getActivityManager().showPaymentActivity(currentActivity, paymentUrl, onSucceeded);
				}
			});
			return false;
		} else {
			return true;
		}



	}
	
	/**
	 * Returns the current user's status of payment.
	 * @return <code>true</code> if the current user is paid member, <code>false</code> otherwise.
	 */
	public boolean checkPayment() {
		return (this.currentUser != null && this.currentUser.getVCard() != null) ? this.currentUser.getVCard().isPaid() : false ;
	}

	public boolean checkPayment(final Activity currentActivity, final PaymentListener paymentListener, final int requestCode) {
		User currentUser = getCurrentUser();
		if (currentUser==null || currentUser.getVCard() == null) {
			//user isn't found yet. 
			Dialogs.showReconnectDialog(currentActivity);
			return false;
		}
		Debug.logD(TAG, "Checking payment, female = "+currentUser.isFemale() ); 
		if (!currentUser.getVCard().isPaid()) {
			// a mobile payment is pending: show its status instead of the payment dialog
			if (ComponentManager.getUserManager().isPendingMobilePayment()) {
				Dialogs.showPendingPaymentDialog(currentActivity);
				return false;
			}
			
			final String paymentUrl = getPaymentUrl();
			Dialogs.showPrePaymentDialog(currentActivity, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ComponentManager.getActivityManager().showPaymentActivity(currentActivity, paymentUrl, paymentListener, requestCode);
				}
			});
			return false;
		} else {
			return true;
		}
	}
	
	public void setCurrentUser(User user) {
		this.currentUser = user;
		if (user!=null) {
			this.setCurrentUserId(user.getId());
		}
	}

	public String getPaymentUrl() {
		return paymentUrl;
	}

	public void setPaymentUrl(String paymentUrl) {
		this.paymentUrl = paymentUrl;
	}
	
	public boolean isPendingMobilePayment() {
		return pendingMobilePayment;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	
	public String getCountryCode() {
		return countryCode;
	}

	public boolean isEmailConfirmed() {
		return emailConfirmed;
	}

	public void setEmailConfirmed(boolean emailConfirmed) {
		this.emailConfirmed = emailConfirmed;
	}

	/**
	 * Reads (and removes) the stored flag telling whether the user was
	 * registered under the default location.
	 */
	public boolean obtainIsUsedDefaultRegisterLocation() {
		boolean usedDefaultLocation = ComponentManager.getDatabaseHelper().getBooleanExtra(PREFS_REGISTRATION_USED_DEFAULT_LOCATION, false);
		ComponentManager.getDatabaseHelper().removeExtra(PREFS_REGISTRATION_USED_DEFAULT_LOCATION);
		return usedDefaultLocation;
	}
	
	public void setLifestyleSelectedOptions(User user, LifestyleGroup lifestyleGroup, int[] options) {
		int groupIndex = getLifestyleGroupIndex(lifestyleGroup);
		setLifestyleSelectedOptions(user.getVCard().getLifestyleOptions(), groupIndex, options);
	}
	
	/**
	 * Sets selected options for the given group; unused slots of the group are set to 0.
	 * @param registryIndexes the lifestyle options array of a user.
	 * @param groupIndex the index of the lifestyle group.
	 * @param options the selected option indexes.
	 */
	public static void setLifestyleSelectedOptions(int[] registryIndexes, int groupIndex, int[] options) {
		int offset = groupIndex * LIFESTYLE_GROUP_SIZE;
		for (int i = 0; i < options.length; i++) {
			Debug.logD(TAG, "setLifestyleSelectedOptions: "+options[i]+" at "+(i+offset));
			registryIndexes[i+offset]= options[i];
		}
		for (int i = options.length; i < LIFESTYLE_GROUP_SIZE; i++) {
			Debug.logD(TAG, "setLifestyleSelectedOptions: 0! at "+(i+offset));
			registryIndexes[i+offset]= 0;
		}
	}
	
	/**
	 * Obtain the names of the selected lifestyle options for the lifestyleGroup.
	 * @param registryLifestyle internal lifestyle data.
	 * @param lifestyleGroup to get data for lifestyle group. 
	 * @return the list of selected option names, at most LIFESTYLE_GROUP_SIZE entries. 
	 */
	public List<String> getLifestyleSelectedOptionNames(int[] registryLifestyle, LifestyleGroup lifestyleGroup) {
		return getLifestyleSelectedOptionNames(registryLifestyle, getLifestyleGroupIndex(lifestyleGroup));
	}
	
	/**
	 * Obtain the names of the selected lifestyle options for the lifestyleGroup.
	 * @param registryLifestyle internal lifestyle data.
	 * @param lifestyleGroupIndex to get data for lifestyle group. 
	 * @return the list of selected option names, at most LIFESTYLE_GROUP_SIZE entries. 
	 */
	public List<String> getLifestyleSelectedOptionNames(int[] registryLifestyle, int lifestyleGroupIndex) {
		int[] indexes = getLifestyleSelectedOptions(registryLifestyle, lifestyleGroupIndex); 
		List<String> values = new Vector<String>();
		for (int i = 0; i < indexes.length; i++) {
			if (indexes[i] != 0) {
				values.add(getLifestyleOption(lifestyleGroupIndex, indexes[i]));
			}
		}
		return values;
	}
	
	/**
	 * Obtain the lifestyle selected options for the lifestyleGroup.
	 * @param registryLifestyle internal lifestyle data.
	 * @param lifestyleGroup index of the lifestyle group. 
	 * @return the LIFESTYLE_GROUP_SIZE option indexes of the group, 0 meaning none. 
	 */
	public static int[] getLifestyleSelectedOptions(int[] registryLifestyle, int lifestyleGroup) {
		int[] options = new int[LIFESTYLE_GROUP_SIZE];
		int offset = lifestyleGroup * LIFESTYLE_GROUP_SIZE;
		for (int i = 0; i < options.length; i++) {
			options[i] = registryLifestyle[i+offset];
		}
		return options;
	}
	
	/**
	 * Obtain the lifestyle selected options of the user for the lifestyleGroup.
	 * @param user to get data for. 
	 * @param lifestyleGroup to get data for.
	 * @return the LIFESTYLE_GROUP_SIZE option indexes of the group, 0 meaning none. 
	 */
	public int[] getLifestyleSelectedOptions(User user, LifestyleGroup lifestyleGroup) {
		int lifestyleGroupIndex = getLifestyleGroupIndex(lifestyleGroup);
		return getLifestyleSelectedOptions(user, lifestyleGroupIndex);
	}
	
	public int[] getLifestyleSelectedOptions(User user, int lifestyleGroupIndex) {
		return getLifestyleSelectedOptions(user.getVCard().getLifestyleOptions(), lifestyleGroupIndex);
	}
	

	public List<LifestyleGroup> getLifestyleGroups() {
		return lifestyleGroups;
	}

	public String getLifestyleGroupName(int index) {
		return lifestyleGroups.get(index).name;
	}

	public Collection<String> getLifestyleGroupOptions(LifestyleGroup lifestyleGroup) {
		return lifestyleGroup.registry.values();
	}
	
	public Collection<String> getLifestyleGroupOptions(int lifestyleGroupIndex) {
		return lifestyleGroups.get(lifestyleGroupIndex).registry.values();
	}
	
	public List<LocalizableItem> getPersonalityRegistry() {
		return personalityRegistry;
	}
	
	public String getLifestyleOption(int groupIndex, int index) {
		LifestyleGroup lifestyleGroup = lifestyleGroups.get(groupIndex);
		return lifestyleGroup.registry.get(index);
	}
	
	public String getLifestyleOptionValue(User user, int lifestyleGroupIndex, int optionIndex) {
		int index = user.getVCard().getLifestyleOptions()[lifestyleGroupIndex*LIFESTYLE_GROUP_SIZE+optionIndex];
		return getLifestyleOption(lifestyleGroupIndex, index);
	}
	
	public List<SmileEntry> getSmileRegistry() {
		return smileRegistry;
	}
	
	public int getLifestyleGroupIndex(LifestyleGroup lifestyleGroup) {
		return lifestyleGroups.indexOf(lifestyleGroup);
	}

	public boolean isLifestyleOptionChecked(User user, LifestyleGroup lifestyleGroup, int index) {
		int lifestyleGroupIndex = getLifestyleGroupIndex(lifestyleGroup);
		int offset = lifestyleGroupIndex * LIFESTYLE_GROUP_SIZE;
		for (int i = 0; i < LIFESTYLE_GROUP_SIZE; i++) {
			if (user.getVCard().getLifestyleOptions()[i+offset]==index) {
				return true;
			}
		}
		return false;
	}

	public void setLifestyleGroups(List<LifestyleGroup> groups) {
		this.lifestyleGroups = groups;
	}

	public void setPersonalityGroups(List<LocalizableItem> personalityEntries) {
		this.personalityRegistry = personalityEntries;
	}

	public void setPropertyRegistry(List<ProfileProperty> propertyRegistry) {
		this.propertyRegistry = propertyRegistry;
	}
	
	public List<ProfileProperty> getPropertyRegistry() {
		return this.propertyRegistry;
	}
	
	public void updateProfileAdditionalInfo() {
		// define list of users to update additional information
		List<User> usersToUpdate = new ArrayList<User>();
		synchronized (userRosterMonitor) {
			Collection<User> actualUsers = userRoster.values();
			for (User user : actualUsers) {
				if (user.getVCard()==null || user.getVCard().getAboutMe()==null) {
					usersToUpdate.add(user);				
				}
			}
		}
		// and current user, for sure 
		usersToUpdate.add(getCurrentUser());
		Debug.logI(TAG, "Re-enqueuing users: "+usersToUpdate.size());
		ComponentManager.getNetworkManager().enqueueUserInfoRequest(usersToUpdate);
	}
	
	public boolean isScreennameValid(String screenname){
		return ((screenname.matches("[[a-z][A-Z][0-9]_-]+")? true: false));
	}
}
