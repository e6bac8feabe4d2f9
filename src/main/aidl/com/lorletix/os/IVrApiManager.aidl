package com.lorletix.os;

/**
 * The VR API service, as VrApiManager uses it: the display's colour-temperature range in kelvin.
 */
interface IVrApiManager {
    int getColorTemperatureDefault();
    int getColorTemperatureMin();
    int getColorTemperatureMax();
}
