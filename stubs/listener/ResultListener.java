// Stand-in for Google Maps' OnMapReadyCallback: told when the map can be used.
package listener;

import client.ServiceClient;

public interface ResultListener {
    void onMapReady(ServiceClient map);
}
