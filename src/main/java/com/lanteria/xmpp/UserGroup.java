/*
 * Keeps a local member list for one named roster group and mirrors changes to the server roster.
 * addUser and removeUser change the list first and undo that change if the roster call throws.
 * load rebuilds the list from the roster entries in the group and reuses or registers User objects
 * with the user manager. The local part of a roster JID is read as the numeric user id.
 */
package com.lanteria.xmpp;

import com.lanteria.ComponentManager;
import com.lanteria.models.User;

import java.util.List;
import java.util.Vector;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.util.StringUtils;

public class UserGroup {
    private String groupName;
    /**
     * Each single call on this Vector is synchronized; getMembers returns this same list, not a
     * copy.
     */
    private List<User> members;

    public UserGroup(String name) {
        this.groupName = name;
        this.members = new Vector<User>();
    }

    public void addUser(User member) {
        // Duplicates are decided by User.equals. If creating the roster entry fails, the member
        // leaves the local list again, so that it shows what the server holds.
        if (!this.members.contains(member)) {
            this.members.add(member);

            try {
                String jid = formatUserXMPP(member);
                String name = member.getName();
                ComponentManager.getXmppManager().connection.getRoster().createEntry(jid, name, new String[] { groupName });
            } catch (Exception e) {
                this.members.remove(member);
            }
        }
    }

    public void removeUser(User member) {
        if (this.members.contains(member)) {
            // The member is removed locally first; a roster failure below restores it.
            this.members.remove(member);

            try {
                Roster roster = ComponentManager.getXmppManager().connection.getRoster();
                for (RosterEntry r : roster.getEntries()) {
                    Integer id;
                    try {
                        // parseName takes the part before the @, so "42@chat" gives 42; entries
                        // whose local part is not an integer are skipped.
                        id = Integer.valueOf(StringUtils.parseName(r.getUser()));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    if (id.equals(member.getId())) {
                        // only the first matching roster entry is handled
                        for (RosterGroup g : r.getGroups()) {
                            if (groupName.equals(g.getName())) {
                                g.removeEntry(r);
                                break;
                            }
                        }
                        // The method also returns here when the matching entry is not in this
                        // group; the roster is then unchanged while the member stays removed
                        // locally.
                        return;
                    }
                }
            } catch (Exception e) {
                // The restored member is appended, so it can move to the end of the list.
                this.members.add(member);
            }
        }
    }

    public void load() {
        Roster roster = ComponentManager.getXmppManager().connection.getRoster();

        // The list is emptied before the roster is read; an entry in this group whose local part
        // is not an integer makes Integer.valueOf throw, which leaves the list partly rebuilt.
        this.members.clear();
        for (RosterEntry r : roster.getEntries()) {
            for (RosterGroup g : r.getGroups()) {
                if(groupName.equals(g.getName())) {
                    Integer id = Integer.valueOf(StringUtils.parseName(r.getUser()));
                    // get the user model from the manager
                    User user = ComponentManager.getUserManager().findUserById(id);
                    if(user == null) { // create it if we don't have it already
                        user = new User();
                        user.setId(id);
                        user.setJid(r.getUser());
                        ComponentManager.getUserManager().addUser(user);
                    }
                    user.setName(r.getName());
                    this.members.add(user);
                    // Stops after the first matching group, so each roster entry adds at most one
                    // member.
                    break;
                }
            }
        }

    }

    public void clear() {
        this.members.clear();
    }

    public List<User> getMembers() {
        return members;
    }

    public boolean hasUser(User user) {
        return this.members.contains(user);
    }

    private String formatUserXMPP(User user) {
        // For a user with id 42 this gives "42@chat".
        return String.format("%d@%s", user.getId(), "chat");
    }
}
