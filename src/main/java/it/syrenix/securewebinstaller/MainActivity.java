/*
 * Hosts the five bottom-navigation sections in R.id.content and answers what their lists report.
 * Panel taps open DeviceDetailActivity, add and delete go through dialogs to the back end and then
 * reload the panel list, and article taps open WebViewActivity. A manual or price-list tap streams
 * the PDF into the app's files directory on an io thread. Back on the main thread it records the
 * new local version in Realm, keeps the file in downloadedFile and posts ManualDownloadedEvent,
 * whose handler hands the file to a PDF viewer. The activity is on KsEventBus from onStart to
 * onStop, where its two @Subscribe methods receive that event and the push-token event.
 */
package it.syrenix.securewebinstaller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.otto.Subscribe;

import io.realm.Realm;
import io.realm.RealmObject;

import it.syrenix.securewebinstaller.API.NetworkManager;
import it.syrenix.securewebinstaller.EventBus.GCMRegistrationEvent;
import it.syrenix.securewebinstaller.EventBus.KsEventBus;
import it.syrenix.securewebinstaller.EventBus.ManualDownloadedEvent;
import it.syrenix.securewebinstaller.Models.Article;
import it.syrenix.securewebinstaller.Models.Catalog;
import it.syrenix.securewebinstaller.Models.Device;
import it.syrenix.securewebinstaller.Models.DeviceJson;
import it.syrenix.securewebinstaller.Models.Manual;
import it.syrenix.securewebinstaller.Models.RegisterNotificationTokenRequestModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Main screen. The bottom navigation switches between the five sections, and this activity answers
 * their list interactions.
 */
public class MainActivity extends AppCompatActivity implements
        DevicesListFragment.OnListFragmentInteractionListener,
        ManualsFragment.OnListFragmentInteractionListener,
        QuotesFragment.OnListFragmentInteractionListener,
        ArticleListFragment.OnListFragmentInteractionListener {

    // Bound by MainActivity$$ViewBinder
    BottomNavigationView navigation;

    /**
     * Opened in onCreate; keepLocalCopy writes downloaded documents through it.
     */
    private Realm realm;
    // The document that the last download saved, opened on ManualDownloadedEvent.
    private File downloadedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any handler calls NetworkManager.getService or getAuthToken.
        NetworkManager.initialize(this);
        setContentView(R.layout.activity_main);

        // The isTablet resource picks the lock: portrait when it is false, landscape when it is
        // true.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Must come before the listener is set, because navigation stays null until this binding.
        ButterKnife.bind(this);

        realm = Realm.getDefaultInstance();
        navigation.setOnNavigationItemSelectedListener(item -> showSection(item.getItemId()));
        // After a recreation the fragment manager restores the section that was shown.
        if (savedInstanceState == null) {
            showSection(R.id.navigation_devices);
        }

        // Until the back end has the push token, it is asked for at each start.
        if (!SharedPreferencesUtils.isTokentSentToServer(this)) {
            // A successful token lookup is posted as GCMRegistrationEvent, and
            // onGCMRegistrationEvent sends it to the back end.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result ->
                    KsEventBus.getInstance().postQueue(new GCMRegistrationEvent(result.getToken())));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lets the @Subscribe methods below receive events; onStop removes it again.
        KsEventBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        KsEventBus.getInstance().unregister(this);
    }

    /**
     * Any id not matched below, including navigation_devices, shows DevicesFragment. Returning
     * true tells the navigation view to mark the tapped item as selected.
     */
    private boolean showSection(int itemId) {
        Fragment section;
        switch (itemId) {
            case R.id.navigation_profile:
                section = ProfileFragment.newInstance();
                break;
            case R.id.navigation_manuals:
                section = ManualsFragment.newInstance();
                break;
            case R.id.navigation_quotes:
                section = QuotesFragment.newInstance();
                break;
            case R.id.navigation_news:
                section = NewsFragment.newInstance();
                break;
            default:
                section = DevicesFragment.newInstance();
                break;
        }
        // Replace drops the previous section. The commit runs later on the main looper, not before
        // this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, section).commit();
        return true;
    }

    private String bearer() {
        // For example, a token abc gives the header value "Bearer abc".
        return "Bearer " + NetworkManager.getAuthToken();
    }

    private String language() {
        // The locale's language code, such as "it" for an Italian locale, picks the language of
        // the document that is downloaded.
        return getResources().getConfiguration().locale.getLanguage();
    }

    @Subscribe
    public void onGCMRegistrationEvent(GCMRegistrationEvent event) {
        NetworkManager.getService()
                .registerNotificationToken(bearer(), RegisterNotificationTokenRequestModel.with(this, event.getTokenId()))
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Only a successful response sets the flag. After a failure or an error
                        // code the flag stays unset, so the next start asks for the token and
                        // sends it again.
                        if (response.isSuccessful()) {
                            SharedPreferencesUtils.saveSentTokenToServer(MainActivity.this, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Timber.e(t, "Token registration error");
                    }
                });
    }

    @Override
    public void onListFragmentInteraction(Device item) {
        Intent intent = new Intent(this, DeviceDetailActivity.class);
        // Parceler wraps the model so it can travel as a Parcelable extra under "device".
        intent.putExtra("device", Parcels.wrap(item));
        startActivity(intent);
    }

    @Override
    public void onAddDeviceInteraction() {
        // The form is read only when OK is pressed, so its field values are whatever the user
        // typed by then. An empty field is sent as an empty string.
        View form = getLayoutInflater().inflate(R.layout.dialog_add_device, null);
        new AlertDialog.Builder(this)
                .setTitle(R.string.add_device)
                .setView(form)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    DeviceJson device = new DeviceJson();
                    device.setName(((TextView) form.findViewById(R.id.add_device_name)).getText().toString());
                    device.setDescription(((TextView) form.findViewById(R.id.add_device_description)).getText().toString());
                    device.setSerialNumber(((TextView) form.findViewById(R.id.add_device_serial)).getText().toString());
                    NetworkManager.getService().addDevice(bearer(), device)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> downloadDevices(), e -> Timber.e(e, "Add device error"));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onDeleteDeviceInteraction(Device item) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.delete_device, item.getName()))
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        NetworkManager.getService().deleteDevice(bearer(), item.getMac()).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // The reload is posted to the UI thread for the same reason. It
                                // runs after any response, not just a successful one.
                                runOnUiThread(() -> downloadDevices());
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                Timber.e(t, "Delete device error");
                            }
                        }))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void downloadDevices() {
        // The panel list is reloaded only while the panels section is shown; with any other
        // section nothing happens.
        Fragment section = getSupportFragmentManager().findFragmentById(R.id.content);
        if (section instanceof DevicesFragment) {
            ((DevicesFragment) section).downloadDevices();
        }
    }

    @Override
    public void onListFragmentInteraction(Manual item) {
        // The file name comes from the manual's description, so a later download of the same
        // manual overwrites the earlier file.
        download(NetworkManager.getService().getManual(bearer(), item.getKey(), language()),
                Manual.filename(item.getDescription()), () -> {
                    // Once the local version equals the version, ManualRecyclerViewAdapter shows
                    // no icon for the row; after a newer version arrives it shows the update icon.
                    item.setLocalVersion(item.getVersion());
                    keepLocalCopy(Manual.class, item.getId(), item);
                    // Manuals are also kept in SharedPreferences; catalogs only go to Realm.
                    SharedPreferencesUtils.saveDownloadedManual(this, item.getId(), item);
                });
    }

    @Override
    public void onListFragmentInteraction(Catalog item) {
        download(NetworkManager.getService().getCatalog(bearer(), item.getKey(), language()),
                Catalog.filename(item.getFileName()), () -> {
                    item.setLocalVersion(item.getVersion());
                    keepLocalCopy(Catalog.class, item.getId(), item);
                });
    }

    /**
     * Replaces the stored copy with this id, so the lists read this local version.
     */
    private <E extends RealmObject> void keepLocalCopy(Class<E> type, String id, E item) {
        // Delete and insert share one transaction, so afterwards the Realm holds just this copy
        // for the id.
        realm.executeTransaction(r -> {
            r.where(type).equalTo("id", id).findAll().deleteAllFromRealm();
            r.copyToRealm(item);
        });
    }

    /**
     * Streams the document into the app's files off the main thread. Once it is saved, record runs
     * on the main thread and ManualDownloadedEvent is posted.
     */
    private void download(Call<ResponseBody> call, String fileName, Runnable record) {
        // FileOutputStream truncates an existing file of this name before writing.
        File file = new File(getFilesDir(), fileName);
        Observable.fromCallable(() -> {
            // The blocking execute is allowed because subscribeOn moves this callable onto an io
            // thread.
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) {
                // With a non-2xx code the error reaches the logging handler, so record never runs
                // and no viewer opens.
                throw new IllegalStateException("Download answered " + response.code());
            }
            // Try-with-resources closes both streams, even when a read or write throws.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream. Each pass writes just the n bytes it read, so
                // a 20000-byte body takes passes of 8192, 8192 and 3616.
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    // record runs before the event, so the local version is stored before the
                    // viewer opens.
                    record.run();
                    // Must be set before the post, because onManualDownloadedEvent reads
                    // downloadedFile.
                    downloadedFile = saved;
                    KsEventBus.getInstance().postQueue(new ManualDownloadedEvent());
                }, e -> Timber.e(e, "Download error"));
    }

    @Subscribe
    public void onManualDownloadedEvent(ManualDownloadedEvent event) {
        // The authority is the package name plus ".files", which must match the FileProvider
        // declared for the app.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".files", downloadedFile), "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onListFragmentInteraction(Article item) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // WebViewActivity receives the article's link under the "url" extra.
        intent.putExtra("url", item.getUrl());
        startActivity(intent);
    }
}
