/*
 * Holds one mask's effect settings as plain strings, filled through its setters and read back
 * through its getters. Nothing is parsed, checked or defaulted: every field starts as null and
 * keeps the last string passed to its setter. Several getters read a field stored under another
 * name, such as the Value getters reading the Opacity fields and getShadowStatus reading
 * grayscaleStatus. A second group of getters reads no field at all and always returns null.
 */
package unnamed;

// The effects of one mask of a theme (pdef.json / sdef.json): for each effect its status ("ON"),
// its value or opacity and its picture file; and the mask picture itself.
public class MaskSettings {
    /**
     * Set only through setMaskName, whose name differs from the field's; like every field here, it
     * stays null until that call.
     */
    String maskFile;
    /**
     * Blend effects keep three strings each: File names the picture blended in, Opacity holds its
     * strength as unparsed text, and Status says whether the effect is on. The add and alpha
     * triples come first.
     */
    String addFile, addOpacity, addStatus, alphaFile, alphaOpacity, alphaStatus;
    /**
     * Blur breaks the triple pattern, with a Status and a Value but no file, as pixelation and
     * posterize do further down. colorBurn and color return to File, Opacity and Status.
     */
    String blurStatus, blurValue, colorBurnFile, colorBurnOpacity, colorBurnStatus, colorFile;
    /**
     * Curve has only curveFile and curveStatus, with no opacity or value field.
     */
    String colorOpacity, colorStatus, curveFile, curveStatus, darkenFile, darkenOpacity;
    String darkenStatus, differenceFile, differenceOpacity, differenceStatus, dissolveFile, dissolveOpacity;
    String dissolveStatus, divideFile, divideOpacity, divideStatus, dodgeFile, dodgeOpacity;
    /**
     * grayscaleStatus is one of four status-only effects, along with monochromeStatus, sepiaStatus
     * and sketchStatus; none of them carries a file or a strength.
     */
    String dodgeStatus, exclusionFile, exclusionOpacity, exclusionStatus, grayscaleStatus, hardLightFile;
    String hardLightOpacity, hardLightStatus, hueFile, hueOpacity, hueStatus, lightenFile;
    String lightenOpacity, lightenStatus, linearBurnFile, linearBurnOpacity, linearBurnStatus, luminosityFile;
    String luminosityOpacity, luminosityStatus, monochromeStatus, multiplyFile, multiplyOpacity, multiplyStatus;
    String overlayFile, overlayOpacity, overlayStatus, pixelationStatus, pixelationValue, posterizeStatus;
    String posterizeValue, saturationFile, saturationOpacity, saturationStatus, screenFile, screenOpacity;
    String screenStatus, sepiaStatus, sketchStatus, softLightFile, softLightOpacity, softLightStatus;
    String subtractFile, subtractOpacity, subtractStatus;

    /**
     * The parameter is called a name while the field is called a file; both hold the same string.
     */
    public void setMaskName(String maskName) {
        this.maskFile = maskName;
    }

    /**
     * No setter checks its argument, so a null or empty string is stored as given and replaces any
     * earlier value.
     */
    public void setAddFile(String addFile) {
        this.addFile = addFile;
    }

    public void setAddOpacity(String addOpacity) {
        this.addOpacity = addOpacity;
    }

    public void setAddStatus(String addStatus) {
        this.addStatus = addStatus;
    }

    public void setAlphaFile(String alphaFile) {
        this.alphaFile = alphaFile;
    }

    public void setAlphaOpacity(String alphaOpacity) {
        this.alphaOpacity = alphaOpacity;
    }

    public void setAlphaStatus(String alphaStatus) {
        this.alphaStatus = alphaStatus;
    }

    public void setBlurStatus(String blurStatus) {
        this.blurStatus = blurStatus;
    }

    /**
     * The blur amount is kept as text. A malformed number goes unnoticed here and only fails where
     * a caller converts it.
     */
    public void setBlurValue(String blurValue) {
        this.blurValue = blurValue;
    }

    public void setColorBurnFile(String colorBurnFile) {
        this.colorBurnFile = colorBurnFile;
    }

    public void setColorBurnOpacity(String colorBurnOpacity) {
        this.colorBurnOpacity = colorBurnOpacity;
    }

    public void setColorBurnStatus(String colorBurnStatus) {
        this.colorBurnStatus = colorBurnStatus;
    }

    public void setColorFile(String colorFile) {
        this.colorFile = colorFile;
    }

    public void setColorOpacity(String colorOpacity) {
        this.colorOpacity = colorOpacity;
    }

    public void setColorStatus(String colorStatus) {
        this.colorStatus = colorStatus;
    }

    /**
     * The tone-curve file for this mask, returned by getCurveFile. Whatever is set here,
     * getCurveValue still returns null.
     */
    public void setCurveFile(String curveFile) {
        this.curveFile = curveFile;
    }

    public void setCurveStatus(String curveStatus) {
        this.curveStatus = curveStatus;
    }

    public void setDarkenFile(String darkenFile) {
        this.darkenFile = darkenFile;
    }

    public void setDarkenOpacity(String darkenOpacity) {
        this.darkenOpacity = darkenOpacity;
    }

    public void setDarkenStatus(String darkenStatus) {
        this.darkenStatus = darkenStatus;
    }

    public void setDifferenceFile(String differenceFile) {
        this.differenceFile = differenceFile;
    }

    public void setDifferenceOpacity(String differenceOpacity) {
        this.differenceOpacity = differenceOpacity;
    }

    public void setDifferenceStatus(String differenceStatus) {
        this.differenceStatus = differenceStatus;
    }

    public void setDissolveFile(String dissolveFile) {
        this.dissolveFile = dissolveFile;
    }

    public void setDissolveOpacity(String dissolveOpacity) {
        this.dissolveOpacity = dissolveOpacity;
    }

    public void setDissolveStatus(String dissolveStatus) {
        this.dissolveStatus = dissolveStatus;
    }

    public void setDivideFile(String divideFile) {
        this.divideFile = divideFile;
    }

    public void setDivideOpacity(String divideOpacity) {
        this.divideOpacity = divideOpacity;
    }

    public void setDivideStatus(String divideStatus) {
        this.divideStatus = divideStatus;
    }

    public void setDodgeFile(String dodgeFile) {
        this.dodgeFile = dodgeFile;
    }

    public void setDodgeOpacity(String dodgeOpacity) {
        this.dodgeOpacity = dodgeOpacity;
    }

    public void setDodgeStatus(String dodgeStatus) {
        this.dodgeStatus = dodgeStatus;
    }

    public void setExclusionFile(String exclusionFile) {
        this.exclusionFile = exclusionFile;
    }

    public void setExclusionOpacity(String exclusionOpacity) {
        this.exclusionOpacity = exclusionOpacity;
    }

    public void setExclusionStatus(String exclusionStatus) {
        this.exclusionStatus = exclusionStatus;
    }

    /**
     * Read back only through getShadowStatus; no getter in this class carries the grayscale name.
     */
    public void setGrayscaleStatus(String grayscaleStatus) {
        this.grayscaleStatus = grayscaleStatus;
    }

    public void setHardLightFile(String hardLightFile) {
        this.hardLightFile = hardLightFile;
    }

    public void setHardLightOpacity(String hardLightOpacity) {
        this.hardLightOpacity = hardLightOpacity;
    }

    public void setHardLightStatus(String hardLightStatus) {
        this.hardLightStatus = hardLightStatus;
    }

    public void setHueFile(String hueFile) {
        this.hueFile = hueFile;
    }

    /**
     * Returned by getHueValue, which uses Value where this setter uses Opacity.
     */
    public void setHueOpacity(String hueOpacity) {
        this.hueOpacity = hueOpacity;
    }

    public void setHueStatus(String hueStatus) {
        this.hueStatus = hueStatus;
    }

    public void setLightenFile(String lightenFile) {
        this.lightenFile = lightenFile;
    }

    public void setLightenOpacity(String lightenOpacity) {
        this.lightenOpacity = lightenOpacity;
    }

    public void setLightenStatus(String lightenStatus) {
        this.lightenStatus = lightenStatus;
    }

    public void setLinearBurnFile(String linearBurnFile) {
        this.linearBurnFile = linearBurnFile;
    }

    public void setLinearBurnOpacity(String linearBurnOpacity) {
        this.linearBurnOpacity = linearBurnOpacity;
    }

    public void setLinearBurnStatus(String linearBurnStatus) {
        this.linearBurnStatus = linearBurnStatus;
    }

    public void setLuminosityFile(String luminosityFile) {
        this.luminosityFile = luminosityFile;
    }

    public void setLuminosityOpacity(String luminosityOpacity) {
        this.luminosityOpacity = luminosityOpacity;
    }

    public void setLuminosityStatus(String luminosityStatus) {
        this.luminosityStatus = luminosityStatus;
    }

    /**
     * Returned by getMonochromeStatus. getMonochromeFile and getMonochromeValue return null no
     * matter what is set.
     */
    public void setMonochromeStatus(String monochromeStatus) {
        this.monochromeStatus = monochromeStatus;
    }

    public void setMultiplyFile(String multiplyFile) {
        this.multiplyFile = multiplyFile;
    }

    public void setMultiplyOpacity(String multiplyOpacity) {
        this.multiplyOpacity = multiplyOpacity;
    }

    public void setMultiplyStatus(String multiplyStatus) {
        this.multiplyStatus = multiplyStatus;
    }

    public void setOverlayFile(String overlayFile) {
        this.overlayFile = overlayFile;
    }

    public void setOverlayOpacity(String overlayOpacity) {
        this.overlayOpacity = overlayOpacity;
    }

    public void setOverlayStatus(String overlayStatus) {
        this.overlayStatus = overlayStatus;
    }

    /**
     * The pixelation pair is read back through getPixelateStatus and getPixelateValue, which are
     * spelled differently from these setters, so a search for one spelling misses the other.
     */
    public void setPixelationStatus(String pixelationStatus) {
        this.pixelationStatus = pixelationStatus;
    }

    public void setPixelationValue(String pixelationValue) {
        this.pixelationValue = pixelationValue;
    }

    public void setPosterizeStatus(String posterizeStatus) {
        this.posterizeStatus = posterizeStatus;
    }

    /**
     * Returned unchanged by getPosterizeValue. getPosterizeFile always returns null, because
     * posterize has no file field.
     */
    public void setPosterizeValue(String posterizeValue) {
        this.posterizeValue = posterizeValue;
    }

    public void setSaturationFile(String saturationFile) {
        this.saturationFile = saturationFile;
    }

    public void setSaturationOpacity(String saturationOpacity) {
        this.saturationOpacity = saturationOpacity;
    }

    public void setSaturationStatus(String saturationStatus) {
        this.saturationStatus = saturationStatus;
    }

    public void setScreenFile(String screenFile) {
        this.screenFile = screenFile;
    }

    public void setScreenOpacity(String screenOpacity) {
        this.screenOpacity = screenOpacity;
    }

    public void setScreenStatus(String screenStatus) {
        this.screenStatus = screenStatus;
    }

    /**
     * Returned by getSepiaStatus. The separate SepiaTone getters below do not read this field.
     */
    public void setSepiaStatus(String sepiaStatus) {
        this.sepiaStatus = sepiaStatus;
    }

    /**
     * Returned by getSketchStatus, while getSketchFile and getSketchValue stay null.
     */
    public void setSketchStatus(String sketchStatus) {
        this.sketchStatus = sketchStatus;
    }

    public void setSoftLightFile(String softLightFile) {
        this.softLightFile = softLightFile;
    }

    public void setSoftLightOpacity(String softLightOpacity) {
        this.softLightOpacity = softLightOpacity;
    }

    public void setSoftLightStatus(String softLightStatus) {
        this.softLightStatus = softLightStatus;
    }

    public void setSubtractFile(String subtractFile) {
        this.subtractFile = subtractFile;
    }

    public void setSubtractOpacity(String subtractOpacity) {
        this.subtractOpacity = subtractOpacity;
    }

    /**
     * Each setter only assigns its own field, so the setters can run in any order, and a repeated
     * call simply replaces the earlier value.
     */
    public void setSubtractStatus(String subtractStatus) {
        this.subtractStatus = subtractStatus;
    }

    /**
     * Getters return the stored reference unchanged, and each one gives null until its setter has
     * run, for example getAlphaFile before setAlphaFile.
     */
    public String getAlphaFile() {
        return alphaFile;
    }

    public String getAlphaStatus() {
        return alphaStatus;
    }

    /**
     * Returns alphaOpacity: after setAlphaOpacity(s), getAlphaValue() returns s. The other blend
     * Value getters map onto their Opacity fields the same way.
     */
    public String getAlphaValue() {
        return alphaOpacity;
    }

    public String getBlurStatus() {
        return blurStatus;
    }

    /**
     * Unlike the blend Value getters, this reads a field that really is called blurValue, the one
     * setBlurValue fills.
     */
    public String getBlurValue() {
        return blurValue;
    }

    public String getCurveFile() {
        return curveFile;
    }

    public String getCurveStatus() {
        return curveStatus;
    }

    public String getDifferenceFile() {
        return differenceFile;
    }

    public String getDifferenceStatus() {
        return differenceStatus;
    }

    /**
     * Returns differenceOpacity, the field behind setDifferenceOpacity.
     */
    public String getDifferenceValue() {
        return differenceOpacity;
    }

    public String getDodgeFile() {
        return dodgeFile;
    }

    public String getDodgeStatus() {
        return dodgeStatus;
    }

    public String getDodgeValue() {
        return dodgeOpacity;
    }

    public String getExclusionFile() {
        return exclusionFile;
    }

    public String getExclusionStatus() {
        return exclusionStatus;
    }

    public String getExclusionValue() {
        return exclusionOpacity;
    }

    public String getHueStatus() {
        return hueStatus;
    }

    public String getHueValue() {
        return hueOpacity;
    }

    public String getLinearBurnFile() {
        return linearBurnFile;
    }

    public String getLinearBurnStatus() {
        return linearBurnStatus;
    }

    public String getLinearBurnValue() {
        return linearBurnOpacity;
    }

    public String getLuminosityFile() {
        return luminosityFile;
    }

    public String getLuminosityStatus() {
        return luminosityStatus;
    }

    public String getLuminosityValue() {
        return luminosityOpacity;
    }

    public String getMonochromeStatus() {
        return monochromeStatus;
    }

    public String getOverlayFile() {
        return overlayFile;
    }

    public String getOverlayStatus() {
        return overlayStatus;
    }

    public String getOverlayValue() {
        return overlayOpacity;
    }

    /**
     * Returns pixelationStatus, the field behind setPixelationStatus.
     */
    public String getPixelateStatus() {
        return pixelationStatus;
    }

    public String getPixelateValue() {
        return pixelationValue;
    }

    public String getPosterizeStatus() {
        return posterizeStatus;
    }

    public String getPosterizeValue() {
        return posterizeValue;
    }

    public String getSaturationFile() {
        return saturationFile;
    }

    public String getSaturationStatus() {
        return saturationStatus;
    }

    public String getSaturationValue() {
        return saturationOpacity;
    }

    public String getScreenFile() {
        return screenFile;
    }

    public String getScreenStatus() {
        return screenStatus;
    }

    public String getScreenValue() {
        return screenOpacity;
    }

    public String getSepiaStatus() {
        return sepiaStatus;
    }

    /**
     * Returns grayscaleStatus: after setGrayscaleStatus(s), getShadowStatus() returns s.
     */
    public String getShadowStatus() {
        return grayscaleStatus;
    }

    public String getSketchStatus() {
        return sketchStatus;
    }

    // what the theme files never give: these effects stay off

    public String getBlendFile() {
        // Each getter in this group returns null on every call and reads no field, so no setter
        // can change its result. A caller must compare as "ON".equals(value) or check for null
        // first, since calling equals on the null result throws a NullPointerException.
        return null;
    }

    public String getBlendScreenFile() {
        return null;
    }

    public String getBlendScreenStatus() {
        return null;
    }

    public String getBlendScreenValue() {
        return null;
    }

    public String getBlendStatus() {
        return null;
    }

    public String getBlendValue() {
        return null;
    }

    /**
     * There is no brightness field here at all, unlike hue or saturation, so the brightness status
     * is always null.
     */
    public String getBrightnessStatus() {
        return null;
    }

    public String getContrastStatus() {
        return null;
    }

    public String getContrastValue() {
        return null;
    }

    /**
     * curveFile and curveStatus exist but no curve value field does, so this stays null even when
     * the curve is switched on.
     */
    public String getCurveValue() {
        return null;
    }

    public String getEffectFile() {
        return null;
    }

    public String getGrainStatus() {
        return null;
    }

    public String getGrainValue() {
        return null;
    }

    public String getInvertFile() {
        return null;
    }

    public String getInvertStatus() {
        return null;
    }

    public String getInvertValue() {
        return null;
    }

    public String getMonochromeFile() {
        return null;
    }

    /**
     * Stays null even when monochromeStatus is set.
     */
    public String getMonochromeValue() {
        return null;
    }

    public String getPixelateFile() {
        return null;
    }

    public String getPosterizeFile() {
        return null;
    }

    public String getSepiaToneFile() {
        return null;
    }

    /**
     * Not tied to sepiaStatus: setSepiaStatus("ON") leaves this getter returning null.
     */
    public String getSepiaToneStatus() {
        return null;
    }

    public String getSepiaToneValue() {
        return null;
    }

    public String getSketchFile() {
        return null;
    }

    public String getSketchValue() {
        return null;
    }

    /**
     * No vignette field exists, so this and getVignetteValue below return null for every mask.
     */
    public String getVignetteStatus() {
        return null;
    }

    public String getVignetteValue() {
        return null;
    }
}
