/*
 * Wires this app's managers, mediators and factories into the base application by overriding its
 * create and get hooks. The getters return shared singletons rather than new objects:
 * getNetworkManager and getAppCallbacks both yield the CupidLikesManager from getLikesManager,
 * while getScreenNavigator and getUiMediatorPrimary both yield the CupidScreenRouter instance.
 * Each create method builds a new object on every call and passes this application as its context.
 */
package com.lanteria;

import com.lanteria.factory.LikeActionFactory;
import com.lanteria.manager.CupidLikesManager;
import com.lanteria.manager.LeftMenuManager;
import com.lanteria.manager.PaymentManagerMs;
import com.galbeto.multisite.factory.ActionFactory;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.ListItemFactory;
import com.galbeto.multisite.ui.MultisiteAdapterFactory;
import com.galbeto.sdk.manager.AppCallbacks;
import com.galbeto.sdk.manager.DrawerController;
import com.galbeto.sdk.manager.PaymentManager;
import com.galbeto.sdk.ui.ScreenNavigator;

public class DatingApplicationMS extends com.galbeto.multisite.DatingApplicationMS {

    /**
     * Routes through createLanteriaFragmentMediator, which declares the narrower
     * com.lanteria.ui.FragmentMediator return type.
     */
    @Override
    protected com.galbeto.multisite.ui.FragmentMediator createFragmentMediator() {
        return createLanteriaFragmentMediator();
    }

    @Override
    public MultisiteNetworkManager getNetworkManager() {
        // getNetworkManager and getAppCallbacks return the same CupidLikesManager singleton.
        // PaymentManagerMs casts getNetworkManager() to CupidLikesManager, so this override must
        // keep that type.
        return getLikesManager();
    }

    @Override
    public AppCallbacks getAppCallbacks() {
        return getLikesManager();
    }

    /**
     * Navigation goes through the same CupidScreenRouter singleton that getUiMediatorPrimary
     * returns.
     */
    @Override
    public ScreenNavigator getScreenNavigator() {
        return getUiMediatorPrimary();
    }

    protected com.lanteria.ui.FragmentMediator createLanteriaFragmentMediator() {
        return new com.lanteria.ui.FragmentMediator(this);
    }

    @Override
    protected DrawerController createDrawerController() {
        return new LeftMenuManager(this);
    }

    @Override
    protected MultisiteAdapterFactory createUiMediator() {
        return new CupidAdapterFactory(this);
    }

    @Override
    protected ListItemFactory createSideMenuMediator() {
        return new com.lanteria.ui.CupidWidgetFactory(this);
    }

    /**
     * The instance is created lazily: the context from the first call builds it, and later calls
     * ignore their argument.
     */
    public CupidLikesManager getLikesManager() {
        return CupidLikesManager.getInstance(this);
    }

    @Override
    protected PaymentManager createPaymentManager() {
        return new PaymentManagerMs(this);
    }

    @Override
    protected ActionFactory createSettingsProvider() {
        return new LikeActionFactory(this);
    }

    @Override
    public DialogManager getUiMediatorPrimary() {
        return com.lanteria.ui.CupidScreenRouter.getInstance(this);
    }
}
