precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float strength;
uniform float stepSizeX;
uniform float stepSizeY;
void main() {
	vec4 c = texture2D(sTexture, vTextureCoord);
	vec4 blur = vec4(0.0);
	for (int i = -2; i <= 2; i++) {
		for (int j = -2; j <= 2; j++) {
			blur += texture2D(sTexture, vTextureCoord + vec2(float(i) * stepSizeX, float(j) * stepSizeY) * 3.0);
		}
	}
	blur /= 25.0;
	gl_FragColor = vec4(min(mix(c.rgb, blur.rgb, strength) * (1.0 + strength * 0.1), 1.0), c.a);
}
